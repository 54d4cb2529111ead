/*
 * Stand-in for the page render SDK's dp/px and frame helpers (the screen's density; a view's laid out
 * size) and its common decoration drawing, which the stand-in leaves to the view's own background.
 */
package com.tencent.kuikly.core.render.android.css.ktx

import android.content.res.Resources
import android.graphics.Canvas
import android.view.View

private val density: Float get() = Resources.getSystem().displayMetrics.density

fun Float.toPxF(): Float = this * density
fun Float.toPxI(): Int = (this * density + 0.5f).toInt()
fun Float.toDpF(): Float = this / density
fun Int.toDpF(): Float = this / density

fun View.getFrameWidth(): Int = width
fun View.getFrameHeight(): Int = height

fun View.drawCommonDecoration(canvas: Canvas) {}
fun View.drawCommonForegroundDecoration(canvas: Canvas) {}
