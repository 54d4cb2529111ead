/*
 * Process-wide facade that sends work to the main thread's Handler or to BaseThreadPool's shared
 * general, network and delay executors. The lazily built singleton configures those executors once
 * in its constructor. Core threads of the general and network pools exit when idle, while the
 * delay pool's core threads are started at once. A null Runnable or Callable is ignored, and the
 * Future-returning methods then return null.
 */
package com.tencent.moe.common.thread;

import android.os.Handler;
import android.os.Looper;

import com.tencent.moe.common.thread.delay.BsDelayTask;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {

    private Handler mMainHandler;

    private ThreadPoolExecutor mTaskExecutor;

    private ThreadPoolExecutor mDelayTaskExecutor;

    private ThreadPoolExecutor mNetExecutor;

    private static final String TAG = "TaskExecutor_";

    private TaskExecutor() {
        mTaskExecutor = BaseThreadPool.getExecutor();
        // Lets even the four core threads end after 30 idle seconds, so an idle app keeps no
        // general-pool threads.
        mTaskExecutor.allowCoreThreadTimeOut(true);
        mDelayTaskExecutor = BaseThreadPool.getDelayExecutor();
        mDelayTaskExecutor.prestartAllCoreThreads();//启动所有核心线程，使其处于等待工作的空闲状态。
        mNetExecutor = BaseThreadPool.getNetExecutor();
        mNetExecutor.allowCoreThreadTimeOut(true);
        mMainHandler = new Handler(Looper.getMainLooper());
    }

    static private volatile TaskExecutor sInstance = null;

    /**
     * Double-checked locking; sInstance is volatile, so a thread outside the lock never sees a
     * partly built instance.
     */
    public static TaskExecutor get() {
        if (sInstance == null) {
            synchronized (TaskExecutor.class) {
                if (sInstance == null) {
                    sInstance = new TaskExecutor();
                }
            }
        }
        return sInstance;
    }

    /**
     * 主线程内执行任务
     *
     * @param runnable
     */
    public boolean exeOnMainThread(Runnable runnable) {
        // Returns false when the main looper is quitting and the task was not queued.
        return mMainHandler.post(runnable);
    }

    /**
     * 主线程内延迟执行任务
     *
     * @param runnable
     */
    public boolean exeOnMainThread(Runnable runnable, long delayMillis) {
        return mMainHandler.postDelayed(runnable, delayMillis);
    }

    /**
     * 网络线程内执行任务
     *
     * @param runnable
     * @return
     */
    public Future<?> exeOnNetThread(Runnable runnable) {
        return runnable == null ? null : mNetExecutor.submit(runnable);
    }

    /**
     * 任务线程内执行任务
     *
     * @param runnable
     * @return
     */
    public Future<?> exeOnSubThread(Runnable runnable) {
        return runnable == null ? null : mTaskExecutor.submit(runnable);
    }

    public void exeOnSubThread(final Runnable runnable, long delayMillis) {
        if (runnable == null) return;
        // The wait is carried by BsDelayTask, which is given the delay in milliseconds, and the
        // delay pool holds it in its DelayQueue; unlike the other sub-thread methods, no Future is
        // returned.
        mDelayTaskExecutor.execute(new BsDelayTask(TimeUnit.MILLISECONDS, delayMillis) {
            @Override
            public void run() {
                runnable.run();
            }
        });
    }

    /**
     * 任务线程内执行任务
     */
    public <T> Future<T> exeOnSubThread(Callable<T> runnable) {
        return runnable == null ? null : mTaskExecutor.submit(runnable);
    }

    public Handler mainHandler() {
        return mMainHandler;
    }
}
