/*
 * Constants that tag PCM buffers passed to native code: where the audio came from, and the sample
 * format with its bytes per sample.
 */
package com.tencent.timi.live.audio

object AudioDefine {


    //音频数据来源
    enum class AudioSource(val value: Int) {
        //麦克风
        AUDIO_SRC_MIC(0x0),
        //远端
        AUDIO_SRC_REMOTE(0x1),
        //游戏内
        AUDIO_SRC_GAME(0x2)
    }
    
    //音频数据格式
    enum class AudioDataFormat(val value: Int, val byteNum: Int) {
        SHORT16(0x1, 2),
        FLOAT32(0x2, 4)
    }
}
