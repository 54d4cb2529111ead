/*
 * A worker thread that runs GameLiveTask items one at a time, in the order commitTask queues them.
 * Each wait lasts up to one minute, so the exit flag is rechecked at least once a minute. exit
 * sets the flag and then queues an empty task to wake the wait at once. A Throwable from a task is
 * logged and the loop goes on.
 */
package com.tencent.timi.live.thread

import com.tencent.moe.common.utils.NativeLog
import com.tencent.timi.live.task.GameLiveTask
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicInteger

/**
 * 按提交顺序执行直播任务的工作线程
 */
class GameLiveThread: Thread() {

    companion object {
        private const val TAG = "GameLiveThread_"

        /**
         * Shared by all instances, so each thread gets a distinct name suffix, e.g.
         * GameLiveThread_0, then GameLiveThread_1.
         */
        val Index = AtomicInteger(0)
    }

    private val mTaskQueue : LinkedBlockingQueue<GameLiveTask> = LinkedBlockingQueue()

    private var mExit: Boolean = false

    init {
        name = TAG+Index.getAndIncrement()
    }

    fun commitTask(task: GameLiveTask) {
        NativeLog.i(TAG, "commitTask ${task}")
        // The queue is unbounded, so offer neither blocks nor rejects the task.
        mTaskQueue.offer(task)
        NativeLog.i(TAG, "commitTask  done.")
    }

    fun exit() {
        mExit = true
        //传入空任务后，确保exit信号能可靠抵达目标线程
        commitTask(GameLiveTask.build("empty-exit"){})
    }

    override fun run() {
        NativeLog.i(TAG, "Thread Start")
        // Once exit has set the flag, the loop stops after the task in progress, so tasks still
        // queued, even ones committed before exit, are not run.
        while(!mExit) {
            try {
                // poll returns null on timeout, and the task?.run block skips it.
                val task = mTaskQueue.poll(1, TimeUnit.MINUTES)
                task?.run {
                    NativeLog.i(TAG, "run Start-task:${task}")
                    task.run()
                    NativeLog.i(TAG, "run end-task:${task}")
                }
            }catch (t: Throwable) {
                NativeLog.e(TAG, "Thread failed.", t)
            }
        }
        NativeLog.i(TAG, "Thread end")
    }




}
