/*
 * Declares the Kotlin entry points of the native GameLive library: every function is external and
 * static, so each call goes straight into native code once the library named by LIB_NAME has been
 * loaded.
 */
package com.tencent.timi.live.jni

import android.view.Surface
import androidx.annotation.Keep

@Keep
object GameLiveNative {

    /**
     * Short library name given to System.loadLibrary, which maps it to libGameLive.so on Android.
     */
    const val  LIB_NAME:String = "GameLive"

    @JvmStatic
    //初始化工作
    external fun nativeInit()

    @JvmStatic
    external fun nativeDestroy()

    //设置渲染画布
    @JvmStatic
    external fun setSurface(surface: Surface?)

    @JvmStatic
    external fun enableLocalMuxer(enable: Boolean)


    @JvmStatic
    external fun setVideoBitrate(videoBitrate: Int)



    /**
     * 通知视频数据类型
     */
    @JvmStatic
    external fun setVideoFrameDataType(type: Int)

    @JvmStatic
    external fun onNetworkChanged(connected:Boolean)

    @JvmStatic
    external fun  onAudioPcmFloat(channelNum:Int, sampleRate:Int, frameNum:Int, byteBuffer: ByteArray?, audioDataType:Int, audioSourceIndex:Int)

    @JvmStatic
    external fun onAudioFrame(byteBuffer: ByteArray?, len: Int, presentationTimeUs:Long,  flag:Int)

    @JvmStatic
    external fun startRtmpPush(url: String?)

    @JvmStatic
    external fun stopRtmpPush()

    @JvmStatic
    external fun setResolution( resolution: Int)

    @JvmStatic
    external fun startCapture()

    @JvmStatic
    external fun stopCapture()

    @JvmStatic
    external fun capturePic()

    @JvmStatic
    external fun nativeTest()

    /**
     * Returns an Int that callers pass back to stopMixSession to end that session.
     */
    @JvmStatic
    external fun startMixSession(inputPins: String?): Int

    @JvmStatic
    external fun stopMixSession(sessionId: Int)

}
