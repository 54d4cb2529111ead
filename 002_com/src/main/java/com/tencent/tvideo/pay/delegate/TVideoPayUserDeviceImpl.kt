/*
 * Serves device and user identity to the pay SDK from TVideoPaySdk.authInfo, read on each call so
 * updates apply at once. Missing info gives empty strings, or null for guid and omgId. type maps
 * the stored login type string to the SDK enum. actionLogin logs and tells AuthSDK a login
 * happened; refreshVideoTicket only logs.
 */
package com.tencent.tvideo.pay.delegate

import com.tencent.paysdk.AuthSDK
import com.tencent.paysdk.api.IDeviceInfo
import com.tencent.paysdk.api.IUserInfo
import com.tencent.paysdk.api.IUserInfoProvider
import com.tencent.paysdk.log.IAuthSDKLogApi
import com.tencent.tvideo.pay.api.TVideoPaySdk

class TVideoPayUserDeviceImpl(private val logImpl: IAuthSDKLogApi): IDeviceInfo, IUserInfoProvider {

    override val guid: String? get() {
        return TVideoPaySdk.authInfo?.guid
    }

    override val qimei36: String get() {
        return TVideoPaySdk.authInfo?.qIMEI36 ?: ""
    }

    override fun getUserInfo(): IUserInfo? {
        return userInfoImpl
    }

    override val omgId: String? get() {
        return null
    }

    fun actionLogin(type: String) {
        logImpl.i(TAG, "actionLogin - $type")
        AuthSDK.onLogin()
    }

    /**
     * The match is exact and case-sensitive: "qq" gives QQ, "wx" gives WX, while "QQ", any other
     * value or a null authInfo gives UNDEFINE.
     */
    override fun type(): IUserInfoProvider.UserType {
        val authInfo = TVideoPaySdk.authInfo
        if (authInfo?.loginUserType == "qq") {
            return IUserInfoProvider.UserType.QQ
        }
        if (authInfo?.loginUserType == "wx") {
            return IUserInfoProvider.UserType.WX
        }
        return IUserInfoProvider.UserType.UNDEFINE
    }

    fun refreshVideoTicket() {
        logImpl.i(TAG, "refreshVideoTicket ")
    }

    /**
     * One shared instance, so getUserInfo never returns null even before authInfo is set; each
     * field is read from authInfo when called.
     */
    private val userInfoImpl = object : IUserInfo {
        override fun vUserId(): String {
            return TVideoPaySdk.authInfo?.vUserId ?: ""
        }

        override fun appId(): String {
            return TVideoPaySdk.authInfo?.platformAppId ?: ""
        }

        override fun nickName(): String {
            return TVideoPaySdk.authInfo?.nickName ?: ""
        }

        override fun headImgUrl(): String {
            return TVideoPaySdk.authInfo?.headImgUrl ?: ""
        }

        override fun openId(): String {
            return TVideoPaySdk.authInfo?.platformOpenId ?: ""
        }

        override fun refreshToken(): String {
            return TVideoPaySdk.authInfo?.platformRefreshToken ?: ""
        }

        override fun vUserSession(): String {
            return TVideoPaySdk.authInfo?.vUsession ?: ""
        }

        // skey and uin are always empty, whatever authInfo holds.
        override fun skey(): String {
            return ""
        }

        override fun uin(): String {
            return ""
        }

        override fun accessToken(): String? {
            return TVideoPaySdk.authInfo?.platformAccessToken ?: ""
        }
    }

    companion object {
        const val TAG = "TVideoPayUserDeviceImpl"
    }
}
