/*
 * Reports the display-cutout safe inset of an activity and caches the first positive result in
 * mSafeSize for later calls. getNotchSize is the entry point. On API 28 and above it reads the
 * DisplayCutout from the decor view's root window insets; below that it reports 0. A zero result
 * is not cached, so it is recomputed on the next call. hwGetNotchSize queries a vendor class by
 * reflection and returns [0, 0] when the class or method is absent or the call fails.
 */
package com.tencent.moe.utils

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.view.DisplayCutout
import com.tencent.moe.common.utils.NativeLog

object NotchUtils {
    private const val TAG = "NotchUtils_"
    /**
     * Zero means not yet measured, or no cutout found.
     */
    private var mSafeSize = 0

    @TargetApi(28)
    private fun getNotchInScreenHeightP(context: Activity): Int {
        val window = context.window
        val view = if (window != null)
            window.decorView
        else
            null

        if (view == null) {
            NativeLog.i(TAG, "getNotchInScreenHeight_AndroidP decorView=null ")
            return 0
        }

        var cutOut: DisplayCutout? = null
        // Root window insets are null until the view is attached to a window, which leads to 0
        // here.
        val rootWindowInsets = view.rootWindowInsets
        if (rootWindowInsets != null) {
            cutOut = rootWindowInsets.displayCutout
        }

        NativeLog.i(
            TAG,
            "getNotchInScreenHeight_AndroidP getDisplayCutout cutOut=" +
                    cutOut
        )

        if (cutOut != null) {
            val left = cutOut.safeInsetLeft
            val top = cutOut.safeInsetTop
            val right = cutOut.safeInsetRight
            val bottom = cutOut.safeInsetBottom
            NativeLog.i(
                TAG,
                "getNotchInScreenHeight_AndroidP left:$left,top:$top,right:$right,bottom:$bottom"
            )
            // Returns the largest of the four insets, whichever edge it is on, so top 80 and
            // bottom 0 give 80.
            return maxOf(left, top, right, bottom)
        }
        return 0
    }

    private fun hwGetNotchSize(context: Context): IntArray {
        var ret = intArrayOf(0, 0)

        try {
            val cl =
                context.classLoader.loadClass("com.huawei.android.util.HwNotchSizeUtil")
            val mGetNotchSize = cl.getMethod("getNotchSize")
            // A ClassCastException from this cast is caught by the generic Exception handler,
            // which leaves ret as [0, 0].
            ret = mGetNotchSize.invoke(cl) as IntArray
            NativeLog.i(TAG, "hwGetNotchSize ret=$ret")
        } catch (e: ClassNotFoundException) {
            NativeLog.e(TAG, "hwGetNotchSize ClassNotFoundException")
        } catch (e: NoSuchMethodException) {
            NativeLog.e(TAG, "hwGetNotchSize NoSuchMethodException")
        } catch (e: Exception) {
            NativeLog.e(TAG, "hasNotchInScreen Exception")
        }

        return ret
    }

    fun getNotchSize(context: Activity): Int {
        if (mSafeSize > 0) {
            NativeLog.i(TAG, "getNotchSize from cache:$mSafeSize")
            return mSafeSize
        } else {
            var notchInScreenHeight = 0
            if (Build.VERSION.SDK_INT >= 28) {
                notchInScreenHeight = getNotchInScreenHeightP(context)
            }

            mSafeSize = notchInScreenHeight
        }

        NativeLog.i(TAG, "getNotchSize mSafeSize:$mSafeSize")
        return mSafeSize
    }
}
