/*
 * Contract that StartUI relies on: it reads the view, calls init once, then forwards resume, pause
 * and destroy.
 */
package com.tencent.moe.startui

import android.view.View

interface IStartUIView {

    val view: View

    fun init(parent: StartUI, extraInfo: Map<String, String>, listener: IStartUIPlayListener)

    fun resume()

    fun pause()

    fun destroy()
}
