/*
 * Stand-in for the video VIP/pay SDK's auth task (the SDK is not served): asks the auth server's stand-in
 * through the repo's vipauth classes, keeps the result (AuthResult) and opens the pay panel through the
 * host's float web view provider when the video must be paid.
 */
package com.tencent.paysdk.core

import com.tencent.paysdk.AuthSDK
import com.tencent.paysdk.api.AuthResult
import com.tencent.paysdk.api.IAuthTask
import com.tencent.paysdk.api.IAuthTaskProvider
import com.tencent.paysdk.api.ITVKLifecycleObserver
import com.tencent.paysdk.log.VipAuthSDKLog
import com.tencent.paysdk.network.RequestWrapper
import com.tencent.paysdk.network.VipAuthRequestUtil
import com.tencent.paysdk.vipauth.IPayVipAuthListener
import com.tencent.paysdk.vipauth.ResultInfo
import com.tencent.paysdk.vipauth.VideoPreAuthInternal
import com.tencent.paysdk.vipauth.VodDefinitionAuthInternal
import com.tencent.paysdk.vipauth.requestdata.BaseRequestData
import com.tencent.paysdk.vipauth.requestdata.DefinitionAuthRequestData
import com.tencent.paysdk.vipauth.responsedata.DefinitionAuthResponse
import com.tencent.paysdk.vipauth.responsedata.VideoPreAuthResponse

class AuthTask(private val provider: IAuthTaskProvider) : IAuthTask {
    private var authResult = AuthResult.NOT_AUTHED
    private var session = ""

    override fun getAuthResult(): Int = authResult

    override fun startPlay() = videoAuth(null)

    override fun startTryPlay() = videoAuth(null)

    override fun finishTryPlay() {}

    override fun hidePayPanel() {}

    override fun onPanelwebBack() {}

    override fun setSourceParams(map: MutableMap<String, String>) {
        session = map["session_id"] ?: session
    }

    override fun setAudioTipsCachePath(path: String) {}

    override fun stopAudioTips() {}

    override fun getTvkLifecycleObserver(): ITVKLifecycleObserver = object : ITVKLifecycleObserver {}

    override fun setAuthType(authType: IAuthTask.AuthType) {}

    override fun setToastVisibility(visibility: Boolean) {}

    override fun clear() {
        authResult = AuthResult.NOT_AUTHED
    }

    private fun openPayPanel(url: String?) {
        if (url.isNullOrEmpty()) return
        val opened = provider.getFloatWebViewProvider(AuthSDK.get().context).openWebView(mapOf("url" to url))
        VipAuthSDKLog.i("AuthTask", "pay panel $url opened=$opened")
    }

    override fun startVideoAuth(iVideoAuth: IAuthTask.IVideoAuth) = videoAuth(iVideoAuth)

    private fun videoAuth(callback: IAuthTask.IVideoAuth?) {
        val auth = object : VideoPreAuthInternal(provider) {
            override fun makeReportData(i: Int, j: Long): MutableMap<String, Any?> =
                hashMapOf("module" to "播放鉴权", "session_id" to mSession, "code" to i, "cost" to j)
        }
        auth.update(session)
        auth.loadData(object : IPayVipAuthListener<BaseRequestData, VideoPreAuthResponse> {
            override fun onCheckPayStateSuc(result: ResultInfo<BaseRequestData, VideoPreAuthResponse>) {
                authResult = AuthResult.AUTH_PASS
                callback?.onSuccess(result)
            }

            override fun onCheckPayStateShouldPay(result: ResultInfo<BaseRequestData, VideoPreAuthResponse>) {
                authResult = AuthResult.AUTH_NEED_PAY
                callback?.onShouldPay(result)
                openPayPanel(result.response?.playerPayViewMergeInfoBean?.playerPayviewUrl)
            }

            override fun onCheckPayStateFail(result: ResultInfo<BaseRequestData, VideoPreAuthResponse>) {
                authResult = AuthResult.AUTH_FAIL
                callback?.onFailed(result)
            }
        })
        val request = RequestWrapper()
        request.iRequestData = BaseRequestData()
        request.requestType = RequestWrapper.RequestType.POST
        request.url = VipAuthRequestUtil.VIDEO_PRE_AUTH_URL
        VipAuthRequestUtil.request(request, auth)
    }

    override fun startDefinitionAuth(wantDefinitionKey: String, iDefinitionSwitch: IAuthTask.IDefinitionSwitch) {
        val auth = VodDefinitionAuthInternal(provider)
        auth.update(session)
        auth.loadData(wantDefinitionKey, object : IPayVipAuthListener<DefinitionAuthRequestData, DefinitionAuthResponse> {
            override fun onCheckPayStateSuc(result: ResultInfo<DefinitionAuthRequestData, DefinitionAuthResponse>) {
                authResult = AuthResult.AUTH_PASS
                iDefinitionSwitch.onSuccess(wantDefinitionKey)
            }

            override fun onCheckPayStateShouldPay(result: ResultInfo<DefinitionAuthRequestData, DefinitionAuthResponse>) {
                authResult = AuthResult.AUTH_NEED_PAY
                val url = result.response?.payUrl ?: ""
                iDefinitionSwitch.shouldPay(wantDefinitionKey, url)
                openPayPanel(url)
            }

            override fun onCheckPayStateFail(result: ResultInfo<DefinitionAuthRequestData, DefinitionAuthResponse>) {
                authResult = AuthResult.AUTH_FAIL
                iDefinitionSwitch.onFailed(wantDefinitionKey)
            }
        })
    }
}
