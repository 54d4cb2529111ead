/*
 * Provides an X5 WebView that turns on JavaScript, file, content and DOM storage access when it is
 * built, and adds the app package name plus an optional extra token to the user agent. A single
 * WebViewClient copies the page title into an optional TextView when a page starts and when it
 * finishes. It also sends any URL not starting with "http" to an external activity. When the Midas
 * flag is set, each finished page gets h5PayInitX5, and JS alerts go first to h5PayHookX5. Call
 * setExtras before loading a page, because the title view, flag and extra user agent are empty
 * until then.
 */
package com.tencent.letsgo.webview.container

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.TextView

import com.tencent.letsgo.webview.util.LetsGoWebViewLogger
import com.tencent.midas.api.APMidasPayAPI
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

import org.json.JSONObject

class LetsGoCommonWebView constructor(context: Context, attrs: AttributeSet? = null) :
    WebView(context, attrs) {
    private val TAG = "LetsGoWebView"
    /**
     * Read again on every page finish and every alert, so a later setExtras call changes the
     * behaviour of pages loaded after it.
     */
    private var needInjectMidasJsb = true
    /**
     * Still null while init runs setUserAgent, so the extra token can only be added later through
     * appendUserAgent.
     */
    private var extraUAString: String? = null
    private var titleTxt:TextView? = null

    init {
        LetsGoWebViewLogger.i(TAG, "WebView#init - $this")
        initWebViewClient()
    }

    fun clear() {
        LetsGoWebViewLogger.i(TAG, "clear")
    }

    /**
     * The header map is only logged. A null url is loaded as an empty string through the
     * single-argument overload.
     */
    override fun loadUrl(url: String?, additionalHttpHeaders: Map<String, String>?) {
        LetsGoWebViewLogger.i(TAG, "loadUrl - $url, $additionalHttpHeaders")
        loadUrl(url ?: "")
    }

    fun setBgTransparent(){
        LetsGoWebViewLogger.i(TAG, "setBgTransparent")
        setBackgroundColor(Color.TRANSPARENT)
    }

    /**
     * The title view and the Midas flag are stored before parsing, so they take effect even if
     * params is not valid JSON. That parse error is logged and swallowed. Example:
     * {"user_agent":"abc"} makes the user agent "<current UA> abc". A missing key gives "" from
     * optString, which appendUserAgent ignores.
     */
    fun setExtras(titleTxt:TextView?, enableMidasApi: Boolean, params:String){
        LetsGoWebViewLogger.i(TAG, "setExtras --- $enableMidasApi, $params")
        this.titleTxt = titleTxt
        needInjectMidasJsb = enableMidasApi

        try {
            if (!TextUtils.isEmpty(params)){
                val jsonObj = JSONObject(params)
                extraUAString = jsonObj.optString("user_agent")
                appendUserAgent(extraUAString?:"")
            }
        }catch (e:Exception){
            LetsGoWebViewLogger.e(TAG, "setExtras parse error", e)
        }

    }

    /**
     * Each call appends one more space-separated token, so calling it twice with the same value
     * repeats the token.
     */
    private fun appendUserAgent(extraUA:String){
        if (extraUA.isEmpty()){
            return
        }

        val resultUA = "${this.settings.userAgentString} $extraUA"

        LetsGoWebViewLogger.i(TAG, "appendUserAgent, resultUA = $resultUA")
        this.settings.userAgentString = resultUA
    }

    private fun handleJsBridge(url:String):Boolean{
        if (!TextUtils.isEmpty(url)){
            if (!url.startsWith("http") && !url.startsWith("https")){
                LetsGoWebViewLogger.i(TAG, "handleJsBridge - customScheme")
                return openScheme(url)
            }
        }
        return false
    }

    private fun initWebViewClient(){
        settings.apply {
            javaScriptEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            domStorageEnabled = true
        }
        setUserAgent()

        webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                LetsGoWebViewLogger.i(TAG, "onPageFinished - $url")
                // title here is the WebView's own current page title, which may not be known yet
                // at page start.
                titleTxt?.text = title
                if (needInjectMidasJsb && view != null){
                    LetsGoWebViewLogger.i(TAG, "onPageFinished APMidasPayAPI.h5PayInitX5")
                    // If the view's context is not an Activity, the safe cast passes null.
                    APMidasPayAPI.h5PayInitX5(view.context as? Activity, view)
                }
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                LetsGoWebViewLogger.i(TAG, "onPageStarted - $url")
                titleTxt?.text = title
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                LetsGoWebViewLogger.e(TAG, "onReceivedError - $failingUrl, $errorCode, $description")
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                LetsGoWebViewLogger.i(TAG, "shouldOverrideUrlLoading - $url")
                // A null url skips the bridge check and uses the default behaviour.
                url ?: return super.shouldOverrideUrlLoading(view, url)
                // Returning true stops the WebView from trying to load the custom-scheme url
                // itself.
                if (handleJsBridge(url)){
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }

        webChromeClient = object : com.tencent.smtt.sdk.WebChromeClient(){
            override fun onJsAlert(
                view: WebView?,
                url: String?,
                message: String?,
                result: com.tencent.smtt.export.external.interfaces.JsResult?
            ): Boolean {
                if (needInjectMidasJsb && view != null){
                    // A result of 0 means the alert is consumed: the JsResult is cancelled and
                    // true is returned, so no default dialog appears. Any other value falls
                    // through to normal alert handling.
                    val res = APMidasPayAPI.h5PayHookX5(view.context as? Activity, view, url, message, result)
                    if (res == 0){
                        LetsGoWebViewLogger.i(TAG, "onJsAlert APMidasPayAPI.h5PayHookX5")
                        result?.cancel()
                        return true
                    }
                }
                LetsGoWebViewLogger.i(TAG, "onJsAlert normal - $message")
                return super.onJsAlert(view, url, message, result)
            }
        }
    }

    // 打开其他预设的应用
    private fun openScheme(schemeUrl: String): Boolean {
        LetsGoWebViewLogger.i(TAG, "openScheme url = $schemeUrl")
        try {
            // Any exception, such as no app handling the scheme, returns false.
            // shouldOverrideUrlLoading then lets the default handling run.
            val uri = Uri.parse(schemeUrl)
            val intent = Intent(Intent.ACTION_VIEW, uri).apply {
                // NEW_TASK allows starting from a context that is not an Activity.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // url here is the WebView's current page url, not schemeUrl.
                putExtra("url", url)
            }
            context.startActivity(intent)
            return true
        } catch (ex: Exception) {
            LetsGoWebViewLogger.e(TAG, "openScheme exception = $ex")
            return false
        }
    }

    /**
     * Runs only from init, so the result is normally "<default UA> <packageName>", since
     * extraUAString is still null then.
     */
    private fun setUserAgent(){
        var userAgentString = this.settings.userAgentString ?: ""
        userAgentString += " ${context.packageName}"
        if (!TextUtils.isEmpty(extraUAString)){
            userAgentString += " $extraUAString"
        }
        LetsGoWebViewLogger.i(TAG, "setUserAgent resultUA = $userAgentString")
        this.settings.userAgentString = userAgentString
    }
}
