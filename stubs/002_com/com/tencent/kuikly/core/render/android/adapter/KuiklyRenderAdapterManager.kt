/*
 * Stand-in for the page render SDK's adapter registry (the SDK is a renderer and is not served here):
 * it keeps the adapters that the host registers, for the stand-in renderer and the tests to call.
 * Only the members the project calls.
 */
package com.tencent.kuikly.core.render.android.adapter

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import org.json.JSONObject

object KuiklyRenderAdapterManager {
    var krRouterAdapter: IKRRouterAdapter? = null
    var krThreadAdapter: IKRThreadAdapter? = null
    var krImageAdapter: IKRImageAdapter? = null
    var krLogAdapter: IKRLogAdapter? = null
    var krUncaughtExceptionHandlerAdapter: IKRUncaughtExceptionHandlerAdapter? = null
    var krAPNGViewAdapter: IKRAPNGViewAdapter? = null
    var krFontAdapter: IKRFontAdapter? = null
}

interface IKRRouterAdapter {
    fun openPage(context: Context, pageName: String, pageData: JSONObject, assetsPath: String?)
    fun closePage(context: Context)
}

interface IKRThreadAdapter {
    fun executeOnSubThread(task: () -> Unit)
}

interface IKRImageAdapter {
    fun fetchDrawable(imageLoadOption: HRImageLoadOption, callback: (drawable: Drawable?) -> Unit)
}

/** What a page asks of the image adapter: the source, the size it wants and how to scale. */
class HRImageLoadOption(
    val src: String,
    val requestWidth: Int,
    val requestHeight: Int,
    val needResize: Boolean,
    val scaleType: ImageView.ScaleType
) {
    fun isWebUrl(): Boolean = src.startsWith("http://") || src.startsWith("https://")
    fun isAssets(): Boolean = src.startsWith(SCHEME_ASSETS)
    fun isFile(): Boolean = src.startsWith(SCHEME_FILE)

    companion object {
        const val SCHEME_ASSETS = "assets://"
        const val SCHEME_FILE = "file://"
    }
}

interface IKRFontAdapter {
    fun getTypeface(fontFamily: String, result: (Typeface?) -> Unit)
}

interface IKRUncaughtExceptionHandlerAdapter {
    fun uncaughtException(throwable: Throwable)
}

interface IKRLogAdapter {
    fun i(tag: String, msg: String)
    fun d(tag: String, msg: String)
    fun e(tag: String, msg: String)
}

interface IKRAPNGViewAdapter {
    fun createAPNGView(context: Context): IAPNGView
}

interface IAPNGView {
    fun asView(): View
    fun setFilePath(filePath: String)
    fun setRepeatCount(count: Int)
    fun playAnimation()
    fun stopAnimation()
    fun addAnimationListener(listener: IAPNGViewAnimationListener)
    fun removeAnimationListener(listener: IAPNGViewAnimationListener)
    fun setKRProp(propKey: String, propValue: Any): Boolean = false
}

interface IAPNGViewAnimationListener {
    fun onAnimationEnd(apngView: View)
}
