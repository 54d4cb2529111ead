/*
 * Single callback that StartUI hands to each start-screen view it creates, signalling completion.
 */
package com.tencent.moe.startui

interface IStartUIPlayListener {
    fun onComplete()
}
