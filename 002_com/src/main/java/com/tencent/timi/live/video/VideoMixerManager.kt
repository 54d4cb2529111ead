/*
 * Starts and stops native mixing sessions and logs each call; the id returned by startMixTask is
 * the handle stopMixTask needs to end that same session.
 */
package com.tencent.timi.live.video

import com.tencent.moe.common.utils.NativeLog
import com.tencent.timi.live.jni.GameLiveNative

/**
 * 视频合成任务管理
 */
object VideoMixerManager {


    private const val TAG = "VideoMixerManager_"

    /**
     * 开始合成任务
     */
    fun startMixTask(mediaSavePath: String): Int {
        val sessionId = GameLiveNative.startMixSession(
            inputPins = mediaSavePath
        )
        NativeLog.i(TAG, "startMixTask path:$mediaSavePath, sessionId:$sessionId")
        return sessionId

    }

    /**
     * 停止合成任务
     */
    fun stopMixTask(sessionId: Int) {
        NativeLog.i(TAG, "stopMixTask  sessionId:$sessionId")
        GameLiveNative.stopMixSession(sessionId)
    }

}
