/*
 * Opens a web page after copying cookies into the web view cookie store, and tears web views down.
 * openWebPage hands a JSON cookie string to synCookies and passes the activity launch as a
 * callback. synCookies parses the string and clears session cookies. It writes each cookie object
 * that has a domain, persists the store, and then runs the callback. The callback still runs when
 * the input is empty, cannot be parsed or fails to write, so the page opens either way.
 * destroyWebView detaches a view from its parent, destroys it and reports the close with its url
 * through the JNI bridge.
 */
package com.tencent.letsgo.webview.util

import android.content.Context
import android.os.Build
import android.text.TextUtils
import android.view.ViewGroup

import com.tencent.letsgo.webview.api.LetsGoWebViewJni
import com.tencent.letsgo.webview.container.LetsGoCommonWebView
import com.tencent.letsgo.webview.container.LetsGoCommonWebViewActivity
import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager

import org.json.JSONArray

object LetsGoWebViewUtils {

    private val TAG = "LetsGoWebViewUtils"

    private fun synCookies(context: Context, cookies: String, callback: () -> Unit) {
        // Only the size is logged, cookie values are not written to the log
        LetsGoWebViewLogger.i(TAG, "synCookies--- length=${cookies.length}")
        // An empty string and a string that is not a JSON array both end up as null.
        val targetCookies = if (TextUtils.isEmpty(cookies)) {
            null
        } else {
            try {
                JSONArray(cookies)
            } catch (e: Exception) {
                LetsGoWebViewLogger.e(TAG, "synCookies--- parse error")
                null
            }
        }
        // An empty array such as "[]" also skips here, so existing session cookies stay in place.
        if (targetCookies == null || targetCookies.length() <= 0) {
            LetsGoWebViewLogger.e(TAG, "synCookies--- empty skip!")
            callback()
            return
        }
        LetsGoWebViewLogger.i(TAG, "synCookies--- run")
        try {

            // The sync manager instance is kept for the pre-21 persistence branch below.
            val cookieSyncManager: CookieSyncManager = CookieSyncManager.createInstance(context)
            val cookieManager: CookieManager = CookieManager.getInstance()
            cookieManager.setAcceptCookie(true)
            // Session cookies are cleared first, then the given cookies are written
            cookieManager.removeSessionCookies { success ->
                try {
                    val size: Int = targetCookies.length()
                    if (size > 0) {
                        for (i in 0 until size) {
                            // Entries that are not objects give null and are skipped.
                            val cookieObject = targetCookies.optJSONObject(i)
                            if (cookieObject != null) {
                                val domain = cookieObject.optString("domain")
                                // A missing path defaults to "/", and a missing name or value
                                // becomes an empty string.
                                val path = cookieObject.optString("path", "/")
                                val key = cookieObject.optString("name")
                                val value = cookieObject.optString("value")
                                // Cookies without a domain are dropped. For example,
                                // {"domain":"a.com","name":"k","value":"v"} becomes
                                // setCookie("a.com", "k=v; Domain=a.com; Path=/").
                                if (!TextUtils.isEmpty(domain)) {
                                    // The name=value pair, domain and path go into a single
                                    // setCookie call, keyed by the domain.
                                    cookieManager.setCookie(domain, "$key=$value; Domain=$domain; Path=$path")
                                }
                            }
                        }
                    }
                    // API 21 and later persist through flush; older versions use
                    // CookieSyncManager.sync.
                    if (Build.VERSION.SDK_INT >= 21) {
                        cookieManager.flush()
                    } else {
                        cookieSyncManager.sync()
                    }
                } catch (e: Exception) {
                    LetsGoWebViewLogger.e(TAG, "synCookies--- set error - " + e.message)
                }
                LetsGoWebViewLogger.i(TAG, "synCookies--- onCompleted")
                // This runs inside the removeSessionCookies callback after all writes, so the page
                // launch waits for the cookies.
                callback()
            }
        } catch (e: Exception) {
            // If setup or the clear call throws, the page still opens, without the new cookies.
            LetsGoWebViewLogger.e(TAG, "synCookies--- clear error - " + e.message)
            callback()
        }
    }

    fun destroyWebView(webView: LetsGoCommonWebView, url: String) {
        try {
            val parent = webView.parent
            if (parent is ViewGroup) {
                parent.removeView(webView)
            }
            LetsGoWebViewLogger.i(TAG, "destroyWebView ${webView.hashCode()}")
            webView.clear()
            webView.clearView()
            webView.destroy()
        } catch (e: Exception) {
            LetsGoWebViewLogger.e("TAG", "destroyWebView Exception " + e)
        }
        // This sits outside the try, so the native side is told about the close even when teardown
        // throws.
        LetsGoWebViewJni.notifyWebViewClosed(url, "")
    }

    fun openWebPage(context: Context, url: String, cookies: String, enableMidasApi: Boolean, params: String) {
        LetsGoWebViewLogger.i(TAG, "openWebPage --- BEGIN")
        synCookies(context, cookies, callback = {
            LetsGoCommonWebViewActivity.openWebPage(context, url, enableMidasApi, params)
        })
    }

}
