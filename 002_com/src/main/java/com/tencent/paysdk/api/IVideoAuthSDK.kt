/*
 * Host link the SDK reads app, device and user info from. It calls back into the host for login,
 * toasts, ticket refresh and WebViews. implNet, webviewDelegater and implLog may return null.
 */
package com.tencent.paysdk.api

import android.content.Context
import com.tencent.paysdk.log.IAuthSDKLogApi

/**
 * VideoAuthSDK，用于业务方传入当前APP的appInfo信息，等登录态信息，获取视频信息
 */
interface IVideoAuthSDK {
    val appInfo: IAppInfo
    val context: Context
    val isRelease: Boolean
    val deviceInfo: IDeviceInfo
    val mainUserInfo: IUserInfoProvider

    /**
     * @param type login类型
     */
    fun actionLogin(type: String)

    fun toast(msg: String)
    fun implNet(): IVideoAuthHttpClientCreate?

    @Deprecated(
        "",
        ReplaceWith("IAuthTaskProvider#openWebView")
    )
    /**
     * Deprecated in favour of IAuthTaskProvider#openWebView, which takes the same context and url.
     */
    fun openWebView(context: Context, url: String)

    fun webviewDelegater(): IVideoAuthWebViewDelegate?
    fun refreshVideoTicket()
    fun implLog(): IAuthSDKLogApi?
}
