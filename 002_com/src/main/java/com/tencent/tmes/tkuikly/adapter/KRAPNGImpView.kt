/*
 * Adapts an ImageView to the IAPNGView contract by delegating the file path, repeat count, play
 * and stop to an optional ITMESAPNGService; with a null service each of these calls does nothing.
 * playAnimation first registers an internal listener with the service. That listener relays the
 * animation end, with this view, to the single listener set through addAnimationListener.
 */
package com.tencent.tmes.tkuikly.adapter

import android.content.Context
import android.view.View
import android.widget.ImageView

import com.tencent.kuikly.core.render.android.adapter.IAPNGView
import com.tencent.kuikly.core.render.android.adapter.IAPNGViewAnimationListener
import com.tencent.tmes.tkuikly.service.ITMESAPNGAnimationListener
import com.tencent.tmes.tkuikly.service.ITMESAPNGService

class KRAPNGImpView(context: Context, private val apngService: ITMESAPNGService?) : ImageView(context), IAPNGView {
    companion object {
        const val TAG = "KRAPNGImpView"
    }

    override fun asView(): View {
        return this
    }

    private var kuiklyApngListener: IAPNGViewAnimationListener? = null

    private val listener = object : ITMESAPNGAnimationListener {
        override fun onAnimationEnd() {
            kuiklyApngListener?.onAnimationEnd(this@KRAPNGImpView)
        }
    }

    /**
     * Keeps only one listener; a later call replaces the earlier one.
     */
    override fun addAnimationListener(listener: IAPNGViewAnimationListener) {
        this.kuiklyApngListener = listener
    }

    override fun removeAnimationListener(listener: IAPNGViewAnimationListener) {
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        apngService?.onDetachedFromWindow(this)
    }

    override fun playAnimation() {
        // Set before play so the relay is in place once playback starts.
        apngService?.setListener(listener)
        apngService?.playAnimation(this)
    }

    override fun setFilePath(filePath: String) {
        apngService?.setFilePath(filePath)
    }

    override fun setKRProp(propKey: String, propValue: Any): Boolean {
        return super.setKRProp(propKey, propValue)
    }

    override fun setRepeatCount(count: Int) {
        apngService?.setRepeatCount(count)
    }

    override fun stopAnimation() {
        apngService?.stopAnimation(this)
    }
}
