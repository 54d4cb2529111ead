package com.tencent.tvideo.pay.delegate

import android.content.Context
import com.tencent.paysdk.api.ISynCookieCallback
import com.tencent.paysdk.api.IVideoAuthWebView
import com.tencent.paysdk.api.IVideoAuthWebViewDelegate
import com.tencent.paysdk.log.IAuthSDKLogApi
import com.tencent.tvideo.pay.api.TVideoPaySdk
import com.tencent.tvideo.pay.webview.TVideoPayWebView
import com.tencent.tvideo.pay.webview.TVideoPayWebViewActivity

/**
 * Creates the pay web views and opens pay pages in TVideoPayWebViewActivity. The user's video cookies
 * (TVideoPaySdk.cookies) are logged before a page opens.
 */
class TVideoPayWebViewDelegate(private val logImpl: IAuthSDKLogApi) : IVideoAuthWebViewDelegate {

    override fun createWebView(context: Context): IVideoAuthWebView = TVideoPayWebView(context)

    override fun synCookies(callback: ISynCookieCallback) {
        logImpl.i(TAG, "synCookies ${TVideoPaySdk.cookies}")
        callback.onSynCookieFinish()
    }

    fun openWebView(context: Context, url: String) {
        logImpl.i(TAG, "openWebView $url")
        TVideoPayWebViewActivity.openWebPage(context, url)
    }

    companion object {
        const val TAG = "TVideoPayWebViewDelegate"
    }
}
