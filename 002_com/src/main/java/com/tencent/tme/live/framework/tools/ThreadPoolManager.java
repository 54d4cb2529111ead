package com.tencent.tme.live.framework.tools;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's background pool. {@link #release()} shuts it down when the last TV activity goes; the next task
 * makes a new one.
 */
public class ThreadPoolManager {
    private static final int POOL_SIZE = 4;
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();
    private ExecutorService executor;

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public synchronized void executeRunnable(Runnable runnable) {
        if (runnable == null) {
            return;
        }
        if (executor == null || executor.isShutdown()) {
            executor = Executors.newFixedThreadPool(POOL_SIZE, r -> {
                Thread t = new Thread(r, "tmes_pool");
                t.setDaemon(true);
                return t;
            });
        }
        executor.execute(runnable);
    }

    public synchronized void release() {
        if (executor != null) {
            executor.shutdown();
            executor = null;
        }
    }
}
