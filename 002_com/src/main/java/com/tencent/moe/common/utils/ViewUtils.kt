package com.tencent.moe.common.utils

import android.content.Context
import kotlin.math.roundToInt

/**
 * Sizes of the screen and conversions from dp, as the native screens lay themselves out.
 */
object ViewUtils {
    @JvmStatic
    fun dpToPx(context: Context, dp: Float): Int {
        return (dp * context.resources.displayMetrics.density).roundToInt()
    }

    @JvmStatic
    fun getScreenWidth(context: Context): Int {
        return context.resources.displayMetrics.widthPixels
    }

    @JvmStatic
    fun getScreenHeight(context: Context): Int {
        return context.resources.displayMetrics.heightPixels
    }
}
