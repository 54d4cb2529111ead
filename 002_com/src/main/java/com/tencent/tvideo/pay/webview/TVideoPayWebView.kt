/*
 * A WebView that exposes itself to page scripts as TVAJsbridge and forwards each invoke call to
 * the handler set through setJsbridgeHandler. The page title is copied into a TextView that the
 * container supplies. Both the handler and the title view are null until they are set; until then,
 * bridge calls and titles are dropped.
 */
package com.tencent.tvideo.pay.webview

import android.content.Context
import android.graphics.Color
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import com.tencent.paysdk.api.IVideoAuthWebView
import com.tencent.paysdk.jsbridge.api.ITVAJsbridgeHandler

/**
 * The pay pages' web view. The page calls the SDK's bridge through window.TVAJsbridge.invoke(method, json);
 * the page title goes to the container's title text. loadUrl(url, headers) is WebView's.
 */
class TVideoPayWebView(context: Context) : WebView(context), IVideoAuthWebView {
    private var handler: ITVAJsbridgeHandler? = null
    private var titleTxt: TextView? = null

    init {
        settings.javaScriptEnabled = true
        // Only methods marked @JavascriptInterface, here invoke, can be called from script under
        // JS_NAME.
        addJavascriptInterface(this, JS_NAME)
        webChromeClient = object : WebChromeClient() {
            override fun onReceivedTitle(view: WebView?, title: String?) {
                titleTxt?.text = title
            }
        }
    }

    fun setContainerTitleTxt(titleTxt: TextView?) {
        this.titleTxt = titleTxt
    }

    @JavascriptInterface
    fun invoke(method: String, args: String) {
        // Interface methods run on a WebView background thread, so post moves the call to the UI
        // thread. The handler is read there, so if it is cleared before the post runs, the call is
        // lost.
        post { handler?.handle(method, args) }
    }

    override fun getPracticalView(): View = this

    override fun getJsbridgeHandler(): ITVAJsbridgeHandler? = handler

    override fun setJsbridgeHandler(handler: ITVAJsbridgeHandler?) {
        this.handler = handler
    }

    override fun setBgTransparent() = setBackgroundColor(Color.TRANSPARENT)

    override fun clear() {
        stopLoading()
        // Loading a blank page replaces the current document, which stops its scripts.
        loadUrl("about:blank")
    }

    companion object {
        const val JS_NAME = "TVAJsbridge"
    }
}
