/*
 * Gives two manual entry points that each build a player, set the current time in milliseconds as
 * its identifier, configure media options and set a data source. The ThumbPlayer path turns audio
 * callbacks off, starts at position 0 and calls prepareAsync. The SuperPlayer path enables video
 * and audio callbacks and stops after setting the source. Neither uses the context argument.
 */
package com.tencent.zplan.thumbplayer.core.test

import android.content.Context

import com.tencent.zplan.superplayer.api.SPPlayerNativeInstance
import com.tencent.zplan.superplayer.api.SPPlayerNativeMediaOptions
import com.tencent.zplan.thumbplayer.core.api.TPPlayerNativeInstance
import com.tencent.zplan.thumbplayer.core.api.TPPlayerNativeMediaOptions

object ThumbPlayerTest {

    fun testPlayThumbPlayer(context: Context) {
        val player = TPPlayerNativeInstance()
        player.setIdentifier(System.currentTimeMillis())

        val config = TPPlayerNativeMediaOptions()
        config.enableAudioCallback = false

        config.startPositionMS = 0
        player.setDataSourceURL("https://music.163.com/song/media/outer/url?id=1908673805.mp3", config)

        player.prepareAsync()
    }

    fun testSuperPlayer(context: Context) {
        val player = SPPlayerNativeInstance()
        val config = SPPlayerNativeMediaOptions()

        player.setIdentifier(System.currentTimeMillis())

        config.enableVideoCallback = true
        config.enableAudioCallback = true
        config.playType = 0
        config.mediaFormat = 0
        player.setDataSourceURL("g4100eu22qm", config)
    }
}
