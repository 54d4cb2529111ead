/*
 * Contract for playing and stopping an audio tip, with a settable URL, cache path and cache
 * clearing.
 */
package com.tencent.paysdk.api

interface IAudioTipsHelper {
    fun playAudioTips()

    fun updateAudioTipsUrl(audioUrl: String)

    fun clearCache()

    fun setAudioTipsCachePath(path: String)

    fun stopAudioTips()
}
