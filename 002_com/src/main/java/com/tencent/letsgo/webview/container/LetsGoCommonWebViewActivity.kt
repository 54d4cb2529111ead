/*
 * Shows a web page full-screen inside LetsGoCommonWebView. openWebPage puts the url, the Midas
 * flag and the params string into intent extras. onCreate reads them, inflates the layout, and
 * places a new web view in the frame layout, with setExtras called before the url is loaded. If
 * the web view or url is missing, the activity closes itself. onDestroy passes the web view and
 * its url to the shared destroy helper.
 */
package com.tencent.letsgo.webview.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import com.tencent.letsgo.R
import com.tencent.letsgo.webview.util.LetsGoWebViewLogger
import com.tencent.letsgo.webview.util.LetsGoWebViewUtils

class LetsGoCommonWebViewActivity : Activity() {
    private var titleBarContainer: View? = null
    private var webView: LetsGoCommonWebView? = null
    private var titleTxt: TextView? = null
    private var bottomBarContainer: View? = null
    private var closePageView: View? = null
    private var url: String? = null
    private var params: String? = null
    /**
     * Stays true when the intent has no EXTRA_ENABLE_MIDAS extra.
     */
    private var enableMidas = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initView and loadUrl, which both read url, params and enableMidas.
        intent?.apply {
            handleIntentData(this)
        }
        LetsGoWebViewLogger.i(TAG, "onCreate - $url")
        setContentView(R.layout.layout_letsgo_common_webview)
        initView()
        loadUrl()
    }

    override fun onDestroy() {
        super.onDestroy()
        LetsGoWebViewLogger.i(TAG, "onDestroy - $url")
        webView?.apply {
            LetsGoWebViewUtils.destroyWebView(this, this@LetsGoCommonWebViewActivity.url?:"")
        }
    }

    private fun handleIntentData(intent:Intent){
        url = intent.getStringExtra(EXTRA_URL)
        enableMidas = intent.getBooleanExtra(EXTRA_ENABLE_MIDAS, enableMidas)
        params = intent.getStringExtra(EXTRA_PARAM)
    }

    private fun initView(){
        titleBarContainer = findViewById(R.id.titlebar)
        titleTxt = findViewById(R.id.webTitle)
        bottomBarContainer = findViewById(R.id.toolbar)
        closePageView = findViewById(R.id.return_app)
        closePageView?.setOnClickListener {
            LetsGoWebViewLogger.e(TAG, "closePageView clicked")
            finish()
        }

        // If the frame layout is absent, webView stays null and loadUrl then finishes the
        // activity.
        findViewById<FrameLayout>(R.id.webview_framelayout)?.apply {
            webView = LetsGoCommonWebView(this@LetsGoCommonWebViewActivity)
            LetsGoWebViewLogger.i(TAG, "createWebView -- $webView")
            // Extras are applied before the view is attached and before any load, so the first
            // page already gets the extra user agent and title updates.
            webView?.setExtras(titleTxt, enableMidas, params ?:"")
            addView(webView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    private fun loadUrl(){
        // A missing or empty url closes the page at once instead of showing a blank view.
        if (webView == null || url == null|| TextUtils.isEmpty(url)){
            LetsGoWebViewLogger.e(TAG, "data invalid")
            finish()
            return
        }

        webView?.loadUrl(url, null)
    }

    companion object{
        const val TAG = "LetsGoWebViewActivity"
        const val EXTRA_URL = "url"
        const val EXTRA_ENABLE_MIDAS = "enable_midas"
        const val EXTRA_PARAM = "param"
        /**
         * Failures, such as the activity not being declared, are logged and swallowed. The caller
         * gets no signal that the page did not open.
         */
        fun openWebPage(context: Context, url:String, enableMidasApi:Boolean, params:String){
            try {
                LetsGoWebViewLogger.e(TAG, "openWebPage BEGIN")
                val intent = Intent(context, LetsGoCommonWebViewActivity::class.java)
                intent.putExtra(EXTRA_URL, url)
                intent.putExtra(EXTRA_ENABLE_MIDAS, enableMidasApi)
                intent.putExtra(EXTRA_PARAM, params)
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (context !is Activity){
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                context.startActivity(intent)
            }catch (e:Exception){
                LetsGoWebViewLogger.e(TAG, "openWebPage exception $e")
            }
        }
    }
}
