/*
 * Callback that receives the DATA path of a detected screenshot image.
 */
package com.tencent.moe.screenshot

interface IScreenShotListener {

    fun onScreenShot(data: String)
}
