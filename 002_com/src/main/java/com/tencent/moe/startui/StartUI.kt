/*
 * StartUI hosts at most one start-screen view inside a caller-supplied FrameLayout and picks its
 * implementation from a StartUIType value. create builds the view, initialises it and adds it
 * fully transparent, so nothing shows until show() makes it opaque and visible. hide() reverses
 * that without removing the view, and pause and resume are only forwarded. destroy detaches and
 * releases the view. The companion check asks GPUInfoHelper for the GPU name and classifies it.
 */
package com.tencent.moe.startui

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.startui.gpu.GPUInfoHelper
import com.tencent.moe.startui.view.ImageBuildInStartUI
import com.tencent.moe.startui.view.ImageByPathStartUI
import com.tencent.moe.startui.view.VideoSurfaceStartUI
import com.tencent.moe.startui.view.VideoTextureStartUI

class StartUI(private val mActivity: Activity) {

    private var mContainerView: FrameLayout? = null
    private var mStartUIView: IStartUIView? = null

    var isShowing: Boolean = false
        private set

    companion object {
        private const val TAG = "StartUI"

        /**
         * 是否是低端机型，通过GPU的型号判断
         */
        fun isLowPerformancePhone(context: Context): Boolean {
            // The first call can block up to about 50 ms while GPUInfoHelper queries a GL thread.
            // Later calls reuse the cached name, so the logged cost mainly reflects that first
            // lookup.
            val t1 = System.currentTimeMillis()
            val gpuName = GPUInfoHelper.getGPUName(context)
            val isLowPerformanceGPU = GPUInfoHelper.isLowPerformanceGPU(gpuName)
            val t2 = System.currentTimeMillis()
            NativeLog.i(
                TAG, "isLowPerformancePhone time cost:${t2 - t1}ms" +
                    ", name:$gpuName, isLowPerformance:$isLowPerformanceGPU"
            )
            return isLowPerformanceGPU
        }
    }

    private fun createUIByType(
        @StartUIType startUIType: Int,
        extraInfo: Map<String, String>,
        listener: IStartUIPlayListener
    ): IStartUIView {
        // Any value outside the four StartUIType constants throws, so callers must pass one of
        // them.
        val startUIView: IStartUIView = when (startUIType) {
            StartUIType.VIDEO_BUILD_IN_TEXTURE -> VideoTextureStartUI(mActivity)
            StartUIType.VIDEO_BUILD_IN_SURFACE -> VideoSurfaceStartUI(mActivity)
            StartUIType.PICTURE_BUILD_IN -> ImageBuildInStartUI(mActivity)
            StartUIType.PICTURE_BY_PATH -> ImageByPathStartUI(mActivity)
            else -> throw RuntimeException("unknown startUIType!")
        }
        // init runs before the view is returned, so create only attaches views that are already
        // initialised.
        startUIView.init(this, extraInfo, listener)
        return startUIView
    }

    fun create(
        container: FrameLayout,
        @StartUIType startUIType: Int = StartUIType.VIDEO_BUILD_IN_TEXTURE,
        extraInfo: Map<String, String> = HashMap(),
        listener: IStartUIPlayListener = object : IStartUIPlayListener {
            override fun onComplete() {
            }
        }
    ) {
        NativeLog.i(TAG, "create-$this container:$container")
        // Any previous view is detached and destroyed before a new one is built, so repeated
        // create calls never leave two start views in a container.
        mContainerView?.removeView(mStartUIView?.view)
        mStartUIView?.destroy()
        val startUIView = createUIByType(startUIType, extraInfo, listener)
        // The view starts invisible through alpha 0 and only appears after show().
        startUIView.view.alpha = 0f
        // -1 is MATCH_PARENT, so the view fills the container in both directions.
        container.addView(startUIView.view, ViewGroup.LayoutParams(-1, -1))
        mStartUIView = startUIView
        mContainerView = container
    }

    fun destroy() {
        NativeLog.i(TAG, "destroy-$this ")
        // This does nothing if no view exists. mContainerView is kept, so a later create still
        // clears the old container's view.
        mStartUIView?.let {
            mContainerView?.removeView(it.view)
            it.destroy()
            mStartUIView = null
        }
    }

    /**
     * The view stays attached; only alpha and visibility change, so show() can bring it back
     * without calling create again.
     */
    fun hide() {
        isShowing = false
        NativeLog.i(TAG, "hide-$this ")
        mStartUIView?.view?.alpha = 0f
        mStartUIView?.view?.visibility = View.GONE
    }

    fun pause() {
        NativeLog.i(TAG, "pause-$this ")
        mStartUIView?.pause()
    }

    fun resume() {
        NativeLog.i(TAG, "resume-$this ")
        mStartUIView?.resume()
    }

    fun show() {
        NativeLog.i(TAG, "show-$this ")
        isShowing = true
        mStartUIView?.view?.alpha = 1f
        mStartUIView?.view?.visibility = View.VISIBLE
    }
}
