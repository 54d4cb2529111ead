/*
 * Builds three static thread pools shared across the process: a general pool, a network pool and a
 * delay pool, each naming its threads through BaseThreadFactory. The general and network pools use
 * bounded queues of 64. They grow past their core size only when the queue is full, and work
 * beyond that is logged and dropped. The delay pool queues into a DelayQueue. The getters return
 * the same executors on every call, so settings a caller changes affect every other user.
 */
package com.tencent.moe.common.thread;

import android.util.Log;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

class BaseThreadPool {

    private static final String TAG = "BaseThreadPool_";

    /**
     * Core pool size of the network executor
     */
    private static final int NET_CORE_POOL_SIZE = 1;
    /**
     * The network pool grows to this many threads only after its 64-slot queue is full.
     */
    private static final int NET_MAX_POOL_SIZE = 2;

    /**
     * Core pool size of the normal executor
     */
    private static final int CORE_POOL_SIZE = 4;

    /**
     * The maximum number of threads allowed to be created
     */
    private static final int MAX_POOL_SIZE = 8;

    /**
     * Keep-alive time in seconds for idle threads
     */
    private static final int KEEP_ALIVE_TIME = 30;

    /**
     * Task queue
     */
    private static final BlockingQueue<Runnable> workQueue = new ArrayBlockingQueue<Runnable>(64);

    /**
     * Logs and drops the task without rethrowing, so a Future that submit returned for a rejected
     * task is never completed.
     */
    private static final RejectedExecutionHandler rejectedHandler = new RejectedExecutionHandler() {
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Log.e(TAG, "<normal#rejectedExecution> [task] = " + r + " rejected from [executor]:" + executor);
        }
    };

    /**
     * Worked case, if no task finishes: four threads run tasks 1 to 4, tasks 5 to 68 wait in the
     * queue, tasks 69 to 72 start threads five to eight, and task 73 goes to rejectedHandler.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            CORE_POOL_SIZE,
            MAX_POOL_SIZE,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            workQueue,
            new BaseThreadFactory("NORMAL"),
            rejectedHandler);

    private static final BlockingQueue<Runnable> netWorkQueue = new ArrayBlockingQueue<Runnable>(64);

    private static final RejectedExecutionHandler netRejectedHandler = new RejectedExecutionHandler() {
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            Log.e(TAG, "<net#rejectedExecution> [task] = " + r + " rejected from [executor]:" + executor);
        }
    };

    private static final ThreadPoolExecutor netExecutor = new ThreadPoolExecutor(
            NET_CORE_POOL_SIZE,
            NET_MAX_POOL_SIZE,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            netWorkQueue,
            new BaseThreadFactory("NET"),
            netRejectedHandler);

    private static final DelayQueue delayQueue = new DelayQueue();

    /**
     * DelayQueue is unbounded, so offers always succeed and queued tasks never start threads past
     * the two core ones; this pool shares rejectedHandler with the general pool.
     */
    private static final ThreadPoolExecutor delayExecutor = new ThreadPoolExecutor(
            2,
            8,
            KEEP_ALIVE_TIME,
            TimeUnit.SECONDS,
            delayQueue,
            new BaseThreadFactory("DELAY"),
            rejectedHandler);

    public static ThreadPoolExecutor getExecutor() {
        return executor;
    }

    public static ThreadPoolExecutor getDelayExecutor() {
        return delayExecutor;
    }

    public static ThreadPoolExecutor getNetExecutor() {
        return netExecutor;
    }

    static class BaseThreadFactory implements ThreadFactory {
        /**
         * Each factory has its own counter, so each pool numbers its threads from 1, e.g.
         * BaseThreadPool-NET-thread-1.
         */
        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String mNamePrefix;

        BaseThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            // Uses the security manager's thread group when one is installed, otherwise the group
            // of the thread that initializes this class.
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            mNamePrefix = "BaseThreadPool-" + name + "-thread-";
        }

        public Thread newThread(Runnable r) {
            String threadName = mNamePrefix + threadNumber.getAndIncrement();
            // A stack size of 0 asks for the platform default.
            Thread t = new Thread(group, r, threadName, 0);
            Log.i(TAG, "build thread:" + threadName);
            // New threads inherit daemon status and priority from the creating thread, so both are
            // reset to keep pool threads non-daemon at normal priority.
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }
    }
}
