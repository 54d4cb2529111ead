/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the SDK's entry, which keeps the host's IVideoAuthSDK and hands out its web views and auth tasks. */
package com.tencent.paysdk

import android.content.Context
import com.tencent.paysdk.api.IAuthTask
import com.tencent.paysdk.api.IAuthTaskProvider
import com.tencent.paysdk.api.IVideoAuthSDK
import com.tencent.paysdk.api.IVideoAuthWebView
import com.tencent.paysdk.api.VideoPayListener
import com.tencent.paysdk.core.AuthTask
import com.tencent.paysdk.log.VipAuthSDKLog
import com.tencent.paysdk.util.PayPermissionHelper

object AuthSDK {
    var sdk: IVideoAuthSDK? = null
        private set

    @JvmStatic
    fun get(): IVideoAuthSDK = sdk ?: throw IllegalStateException("AuthSDK.init was not called")

    fun init(sdk: IVideoAuthSDK) {
        this.sdk = sdk
        VipAuthSDKLog.i("AuthSDK", "init appId=" + sdk.appInfo.videoAppId + " platform=" + sdk.appInfo.playerPlatform)
    }

    /** The signed-in user's video ticket as cookies, none before sign-in. */
    fun getCookies(): List<String> {
        val user = sdk?.mainUserInfo?.userInfo ?: return emptyList()
        val cookies = ArrayList<String>()
        if (!user.vUserId().isNullOrEmpty()) cookies.add("vuserid=" + user.vUserId())
        if (!user.vUserSession().isNullOrEmpty()) cookies.add("vusession=" + user.vUserSession())
        return cookies
    }

    fun addPayFinishListener(listener: VideoPayListener) = PayPermissionHelper.register(listener)

    fun openWebView(context: Context, url: String) = get().openWebView(context, url)

    fun onLogin() = VipAuthSDKLog.i("AuthSDK", "onLogin")

    fun createWebView(context: Context): IVideoAuthWebView? = sdk?.webviewDelegater()?.createWebView(context)

    fun createAuthTask(provider: IAuthTaskProvider): IAuthTask = AuthTask(provider)
}
