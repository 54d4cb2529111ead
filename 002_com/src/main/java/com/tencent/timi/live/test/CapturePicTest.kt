/*
 * Captures a picture every 500 ms on the main thread, because each run reschedules itself. endTest
 * removes every pending post of the task, which ends the chain, even when beginTest was called
 * more than once.
 */
package com.tencent.timi.live.test

import com.tencent.moe.common.thread.TaskExecutor
import com.tencent.timi.live.GameLiveInstance

class CapturePicTest {


    private val mTask = Runnable {
        GameLiveInstance.capturePic()
        triggerNext()
    }

    fun beginTest() {
        triggerNext()
    }

    fun endTest() {
        TaskExecutor.get().mainHandler().removeCallbacks(mTask)
    }

    fun triggerNext() {
        TaskExecutor.get().mainHandler().postDelayed(mTask, 500)
    }

}
