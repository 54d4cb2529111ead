package com.tencent.tme.thread;

/**
 * Stand-in for the maker's thread pool (not served), the twin of the framework's own
 * {@link com.tencent.tme.live.framework.tools.ThreadPoolManager}: it hands each task to that one.
 */
public class ThreadPoolManager {
    private static final ThreadPoolManager INSTANCE = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return INSTANCE;
    }

    public void executeRunnable(Runnable r) {
        com.tencent.tme.live.framework.tools.ThreadPoolManager.getInstance().executeRunnable(r);
    }
}
