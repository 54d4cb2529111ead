/*
 * Opens the "url" entry of the params map as a web page inside a full-screen transparent dialog,
 * but only when the context is an Activity. openWebView creates the web view and the dialog, then
 * wires a jsbridge handler whose delegate is a decorator around that dialog. After that it loads
 * the page and shows the dialog. closePage, hideBackButton and webViewLifecycle all forward to the
 * dialog stored by the last successful open. Before any dialog exists, they do nothing or return a
 * lifecycle with empty callbacks.
 */
package com.tencent.paysdk.dialog

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import com.tencent.paysdk.AuthSDK
import com.tencent.paysdk.R
import com.tencent.paysdk.api.IAuthTaskProvider
import com.tencent.paysdk.api.IFloatWebViewProvider
import com.tencent.paysdk.api.IVideoAuthJsApiDelegate
import com.tencent.paysdk.api.IWebViewLifecycle
import com.tencent.paysdk.core.JsDelegatorDecorator
import com.tencent.paysdk.jsbridge.TVAJsbridgeHandler
import com.tencent.paysdk.jsbridge.api.ITVAJsbridgeHandler
import com.tencent.paysdk.log.VipAuthSDKLog

class DefaultFloatWebViewProvider(private val context: Context, provider: IAuthTaskProvider) : IFloatWebViewProvider, IVideoAuthJsApiDelegate {
    private val TAG = "DefaultFloatWebViewProv"
    /**
     * Stays null until openWebView succeeds with an Activity context, and each such call replaces
     * it, so the forwarding methods reach only the newest dialog.
     */
    private var dialog: FullScreenDialog? = null
    private var mAuthTaskProvider = provider

    /**
     * Does nothing; the requested size is ignored.
     */
    override fun setH5LayoutParams(width: Int, height: Int) {
    }

    override fun openWebView(params: Map<String?, Any?>): Boolean {
        // A missing, null or empty entry makes the method return false, while a non-String value
        // makes this cast throw.
        val h5Url = params["url"] as String?
        if (TextUtils.isEmpty(h5Url)) return false
        // If no web view can be created, the method logs and returns false, and no dialog is
        // built.
        val webView = AuthSDK.createWebView(context)
        if (webView == null){
            VipAuthSDKLog.e(TAG, "Cannot open web view for WebView not created." )
            return false
        }
        val cxt = context
        // A non-Activity context leads to a logged error and a false result.
        if (cxt is Activity) {
            val dialog = FullScreenDialog(context, R.style.TransparentDialogTheme, webView)
            this.dialog = dialog
            // Lets the dialog reveal its close button when the page takes too long to load
            val jsDelegateDec = { dialog.loadOverTime() }
            val delegatorDec = JsDelegatorDecorator(dialog, jsDelegateSite = jsDelegateDec)
            // The bridge handler is attached before loadUrl, so it is in place from the first page
            // load.
            val handler: ITVAJsbridgeHandler = TVAJsbridgeHandler(cxt, webView, mAuthTaskProvider, delegate = delegatorDec)
            webView.setJsbridgeHandler(handler)
            webView.setBgTransparent()
            webView.loadUrl(h5Url)
            delegatorDec.onH5Loading()
            dialog.show()
            // Runs only after show, once the dialog is on screen.
            handler.onPageAppear()
            return true
        }
        VipAuthSDKLog.e(TAG, "getContext() not activity")
        return false
    }

    override fun closePage() {
        dialog?.closePage()
    }

    override fun hideBackButton() {
        dialog?.hideBackButton()
    }

    override fun webViewLifecycle(): IWebViewLifecycle {
        // With no dialog yet, this returns a lifecycle whose callbacks do nothing.
        return dialog?.webViewLifecycle() ?: object : IWebViewLifecycle{
            override fun onCreate() {
            }

            override fun onAttach() {
            }

            override fun onShow() {
            }

            override fun onHide() {
            }

            override fun onDetach() {
            }

            override fun onReset() {
            }

            override fun onH5Loading() {
            }

            override fun onH5LoadOvertime() {
            }

            override fun onH5LoadFinish() {
            }
        }
    }
}
