/*
 * Links the auth flow to the host player. It exposes the current video and try-play info and lets
 * the flow preview, replay, pause, resume and unlock playback.
 */
package com.tencent.paysdk.api

import com.tencent.paysdk.data.TryPlayInfo
import com.tencent.paysdk.data.VideoInfo

interface ITVKCommunicator {

    val videoInfo: VideoInfo

    fun startPreview()

    //从业务层触发回播
    fun replayVideo(isContinue: Boolean)
    fun pause()
    fun resume()

    /**
     * 获取当前的 TryPlayInfo 信息
     */
    val tryPlayInfo: TryPlayInfo

    //解锁视频
    fun unlockVideo()

    /**
     * 启用手动加载H5
     */
    fun enableManualLoadH5(): IEnableManualLoadH5?
}
