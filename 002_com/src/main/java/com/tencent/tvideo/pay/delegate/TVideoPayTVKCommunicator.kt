/*
 * Answers the pay SDK's player-control calls without acting on any player. Control methods are
 * empty, videoInfo and tryPlayInfo return a new default-built object on each read, and
 * enableManualLoadH5 returns null.
 */
package com.tencent.tvideo.pay.delegate

import com.tencent.paysdk.api.IEnableManualLoadH5
import com.tencent.paysdk.api.ITVKCommunicator
import com.tencent.paysdk.data.TryPlayInfo
import com.tencent.paysdk.data.VideoInfo

class TVideoPayTVKCommunicator : ITVKCommunicator {
    override fun unlockVideo() {

    }

    override fun replayVideo(isContinue: Boolean) {

    }

    override val videoInfo: VideoInfo get() {
        return VideoInfo()
    }

    override val tryPlayInfo: TryPlayInfo get() {
        return TryPlayInfo()
    }

    override fun pause() {

    }

    override fun enableManualLoadH5(): IEnableManualLoadH5? {
        return null
    }

    override fun startPreview() {

    }

    override fun resume() {

    }
}
