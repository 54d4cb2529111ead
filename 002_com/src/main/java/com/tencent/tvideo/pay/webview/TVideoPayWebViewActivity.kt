/*
 * Hosts a payment H5 page. The URL arrives as an intent extra, an AuthSDK web view is created and
 * placed in the layout's frame container, and the page is loaded. H5 calls come back through the
 * JS bridge to videoAuthJsApiDelegate: its closePage finishes the activity, and its
 * webViewLifecycle gives the SDK a listener that only logs. onCreate fixes the order (read the
 * extra, set the layout, build the views, then load), and a missing web view or URL finishes the
 * activity at once. The companion's openWebPage builds the launching intent.
 */
package com.tencent.tvideo.pay.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.tencent.letsgo.R
import com.tencent.paysdk.AuthSDK
import com.tencent.paysdk.api.IVideoAuthJsApiDelegate
import com.tencent.paysdk.api.IVideoAuthWebView
import com.tencent.paysdk.api.IWebViewLifecycle
import com.tencent.paysdk.jsbridge.TVAJsbridgeHandler
import com.tencent.tvideo.pay.api.TVideoPaySdk
import com.tencent.tvideo.pay.delegate.TVideoPayLogImpl
import com.tencent.tvideo.pay.util.TVideoPayUtils

/**
 * @Description: 视频支付 H5 容器
 */
class TVideoPayWebViewActivity : Activity() {

    private val logImpl = TVideoPayLogImpl()

    /**
     * Read from the EXTRA_URL extra and stays null if the intent has none; a null or empty value
     * makes loadUrl finish the page.
     */
    private var url: String? = null

    /**
     * Every callback only logs. The SDK reaches this object through the delegate's
     * webViewLifecycle().
     */
    private val webViewLifecycle = object :IWebViewLifecycle {
        override fun onShow() {
            logImpl.i(TAG, "webViewLifecycle# onShow")
        }

        override fun onHide() {
            logImpl.i(TAG, "webViewLifecycle# onHide")
        }

        override fun onH5Loading() {
            logImpl.i(TAG, "webViewLifecycle# onH5Loading")
        }

        override fun onH5LoadFinish() {
            logImpl.i(TAG, "webViewLifecycle# onH5LoadFinish")
        }

        override fun onH5LoadOvertime() {
            logImpl.i(TAG, "webViewLifecycle# onH5LoadOvertime")
        }

        override fun onAttach() {
            logImpl.i(TAG, "webViewLifecycle# onAttach")
        }

        override fun onDetach() {
            logImpl.i(TAG, "webViewLifecycle# onDetach")
        }

        override fun onReset() {
            logImpl.i(TAG, "webViewLifecycle# onReset")
        }

        override fun onCreate() {
            logImpl.i(TAG, "webViewLifecycle# onCreate")
        }

    }

    /**
     * Null when the layout has no webview_framelayout or AuthSDK returns no view, and loadUrl
     * treats null as invalid data.
     */
    private var webView: IVideoAuthWebView? = null

    private var titleBarContainer: View? = null
    private var bottomBarContainer: View? = null
    private var titleTxt: TextView? = null
    private var closePageView: View? = null

    private fun handleIntentData(intent: Intent) {
        url = intent.getStringExtra(EXTRA_URL)
    }

    private fun initView() {
        // 标题栏
        titleBarContainer = findViewById(R.id.titlebar)
        titleTxt = findViewById(R.id.webTitle)

        // 底部栏
        bottomBarContainer = findViewById(R.id.toolbar)

        closePageView = findViewById(R.id.return_app)
        // 关闭H5容器
        closePageView?.setOnClickListener {
            logImpl.e(TAG, "closePageView clicked")
            finish()
        }

        // webview 容器
        val webViewContainer = findViewById<FrameLayout>(R.id.webview_framelayout)
        if (webViewContainer != null) {
            val authSdk = AuthSDK
            webView =  authSdk.createWebView(this)

            if (webView != null) {
                // videoAuthJsApiDelegate is already set here, because property initializers run at
                // construction, before onCreate calls initView.
                webView?.jsbridgeHandler = TVAJsbridgeHandler(this, webView!!, TVideoPaySdk.authTaskProvider, null, videoAuthJsApiDelegate)

                // 添加到 container
                val lpRoot = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                // practicalView is the view actually added to the layout, sized to fill the
                // container.
                webViewContainer.addView(webView?.practicalView, lpRoot)
            }
        }
    }

    private fun loadUrl() {
        // Runs only after initView has tried to create the web view. For example, an intent
        // without the url extra leaves url null, so the page finishes without loading.
        if (webView == null || url.isNullOrEmpty()) {
            logImpl.e(TAG, "data invalid")

            finish()
            return
        }

        // 绑定 titleTxt
        if (webView is TVideoPayWebView) {
            (webView as TVideoPayWebView).setContainerTitleTxt(titleTxt)
        }

        webView?.loadUrl(url, null)
    }

    // AuthSDK 的 H5 交互
    private val videoAuthJsApiDelegate: IVideoAuthJsApiDelegate = object : IVideoAuthJsApiDelegate {
        override fun closePage() {
            logImpl.i(TAG, "videoAuthJsApiDelegate# closePage")
            finish()
        }

        // The requested width and height are ignored; only the call is logged.
        override fun setH5LayoutParams(width: Int, height: Int) {
            logImpl.i(TAG, "videoAuthJsApiDelegate# setH5LayoutParams")
        }

        override fun hideBackButton() {
            logImpl.i(TAG, "videoAuthJsApiDelegate# hideBackButton")
        }

        override fun webViewLifecycle(): IWebViewLifecycle {
            return this@TVideoPayWebViewActivity.webViewLifecycle
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent != null) {
            handleIntentData(intent)
        }

        logImpl.i(TAG, "onCreate - $url")

        // The layout must be set before initView, because its findViewById calls would otherwise
        // return null and leave no web view.
        setContentView(R.layout.tvideo_pay_webview)

        initView()

        // 加载 URL
        loadUrl()
    }

    override fun onDestroy() {
        super.onDestroy()

        logImpl.i(TAG, "onDestroy - $url")

        // Only a TVideoPayWebView is handed to TVideoPayUtils for teardown; other
        // IVideoAuthWebView types get no cleanup here.
        if (webView is TVideoPayWebView) {
            TVideoPayUtils.destroyWebView(webView as TVideoPayWebView)
        }
    }


    companion object {
        const val TAG = "TVideoPayWebViewActivity"
        const val EXTRA_URL = "url"

        /**
         * Launches this activity with url as its extra. Any exception from building or starting
         * the intent is logged and swallowed, so callers get no failure signal.
         */
        fun openWebPage(context: Context, url: String) {
            try {
                val intent = Intent(context, TVideoPayWebViewActivity::class.java)
                intent.putExtra(EXTRA_URL, url)

                // Starting an activity from a non-Activity context, such as an application
                // context, requires a new-task flag.
                if (context !is Activity) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }

                context.startActivity(intent)
            } catch (e: Exception) {
                val logImpl = TVideoPayLogImpl()
                logImpl.e(TAG, "openWebPage exception $e")
            }

        }
    }
}
