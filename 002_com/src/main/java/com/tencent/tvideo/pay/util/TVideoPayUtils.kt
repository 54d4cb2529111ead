package com.tencent.tvideo.pay.util

import android.view.ViewGroup
import com.tencent.tvideo.pay.webview.TVideoPayWebView

object TVideoPayUtils {
    /** Takes the web view off its container, drops its bridge and destroys it. */
    fun destroyWebView(webView: TVideoPayWebView) {
        (webView.parent as? ViewGroup)?.removeView(webView)
        webView.jsbridgeHandler = null
        webView.destroy()
    }
}
