/*
 * Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the pay page's JS bridge. The page calls handle(method, JSON args): login, payResult,
 * closePage, hideBackButton, setH5LayoutParams, h5Report.
 */
package com.tencent.paysdk.jsbridge

import android.content.Context
import com.tencent.paysdk.AuthSDK
import com.tencent.paysdk.api.IAuthTaskProvider
import com.tencent.paysdk.api.IVideoAuthJsApiDelegate
import com.tencent.paysdk.api.IVideoAuthWebView
import com.tencent.paysdk.jsbridge.api.IAuthSdkLoginCallback
import com.tencent.paysdk.jsbridge.api.ITVAJsbridgeHandler
import com.tencent.paysdk.log.VipAuthSDKLog
import com.tencent.paysdk.util.PayPermissionHelper
import org.json.JSONObject

class TVAJsbridgeHandler(
    private val context: Context,
    private val webView: IVideoAuthWebView,
    private val provider: IAuthTaskProvider,
    private val loginCallback: IAuthSdkLoginCallback? = null,
    private val delegate: IVideoAuthJsApiDelegate
) : ITVAJsbridgeHandler {

    override fun onPageAppear() = delegate.webViewLifecycle().onShow()

    override fun handle(method: String, args: String) {
        VipAuthSDKLog.i("TVAJsbridgeHandler", "$method $args")
        val json = if (args.isEmpty()) JSONObject() else JSONObject(args)
        when (method) {
            "login" -> AuthSDK.get().actionLogin(json.optString("type"))
            "payResult" -> PayPermissionHelper.notifyPayFinish(json.optInt("errCode", -1), json.optString("cid"),
                json.optString("vid"), json.optString("msg"), json.optString("source"))
            "closePage" -> delegate.closePage()
            "hideBackButton" -> delegate.hideBackButton()
            "setH5LayoutParams" -> delegate.setH5LayoutParams(json.optInt("width"), json.optInt("height"))
            "h5Report" -> provider.doH5Report(json.keys().asSequence().associateWith { json.get(it) }.toMutableMap())
            "loadFinish" -> delegate.webViewLifecycle().onH5LoadFinish()
            else -> VipAuthSDKLog.e("TVAJsbridgeHandler", "unknown method $method")
        }
    }
}
