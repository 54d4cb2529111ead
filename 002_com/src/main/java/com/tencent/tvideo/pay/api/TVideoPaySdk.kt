/*
 * Connects the pay/auth SDK (AuthSDK) to the UE4 host. initSdk stores the login info, then
 * registers a lazily built IVideoAuthSDK and a pay-finish listener with AuthSDK, at most once per
 * process. The SDK calls back through that object, and its getters read the shared authInfo on
 * each access, so updateAuthInfo changes what later callbacks see without a new init. Pay results
 * and H5 report data go back to native code through TVideoPayJni, and a successful payment also
 * notifies the player. Until authInfo is set, the app and user providers return empty strings or
 * null.
 */
package com.tencent.tvideo.pay.api

import android.content.Context
import android.widget.Toast
import com.evrivel.ue4.UE4
import com.tencent.paysdk.AuthSDK
import com.tencent.paysdk.api.IAppInfo
import com.tencent.paysdk.api.IAuthTaskProvider
import com.tencent.paysdk.api.IDeviceInfo
import com.tencent.paysdk.api.IHostViewProvider
import com.tencent.paysdk.api.ITVKCommunicator
import com.tencent.paysdk.api.IUserInfoProvider
import com.tencent.paysdk.api.IVideoAuthHttpClientCreate
import com.tencent.paysdk.api.IVideoAuthSDK
import com.tencent.paysdk.api.IVideoAuthWebViewDelegate
import com.tencent.paysdk.api.VideoPayListener
import com.tencent.paysdk.log.IAuthSDKLogApi
import com.tencent.tvideo.pay.delegate.TVideoPayHostViewProvider
import com.tencent.tvideo.pay.delegate.TVideoPayLogImpl
import com.tencent.tvideo.pay.delegate.TVideoPayTVKCommunicator
import com.tencent.tvideo.pay.delegate.TVideoPayUserDeviceImpl
import com.tencent.tvideo.pay.delegate.TVideoPayWebViewDelegate
import com.tencent.zplan.superplayer.api.SPPlayerNativeInstance

object TVideoPaySdk {
    const val TAG: String = "TVideoPaySdk"

    internal val logImpl  = TVideoPayLogImpl()

    /**
     * Once set, further initSdk calls skip AuthSDK.init and listener registration; Volatile makes
     * the write seen by other threads.
     */
    @Volatile
    private var hasInited: Boolean = false

    /**
     * Every provider getter reads this live; null makes them fall back to empty strings, null or
     * the shipping-build check.
     */
    var authInfo: TVideoPayAuthInfo? = null

    val cookies: List<String>
        get() {
            return AuthSDK.getCookies()
        }

    /**
     * A non-null authInfo is applied even on repeat calls, so a second call acts as an update;
     * null keeps the current info. hasInited is set only after init and registration have
     * returned.
     */
    fun initSdk(authInfo: TVideoPayAuthInfo?) {
        if (authInfo != null) {
            updateAuthInfo(authInfo)
        }
        if (hasInited) {
            logImpl.i(TAG, "initSdk hasInited")
            return
        }

        logImpl.i(TAG, "initSDK --- BEGIN")
        AuthSDK.init(iVideoAuthSDK)

        AuthSDK.addPayFinishListener(payFinishListener)

        logImpl.i(TAG, "initSDK --- END")

        hasInited = true
    }

    /**
     * Built on first use by initSdk, openTVideoPayPage or authTaskProvider.openWebView; the
     * webview delegate and user/device impl are created once and shared by all callbacks.
     */
    private val iVideoAuthSDK by lazy {
        val authWebViewDelegate = TVideoPayWebViewDelegate(logImpl)
        val deviceAndUserImpl = TVideoPayUserDeviceImpl(logImpl)
        object : IVideoAuthSDK {
            override val context: Context get() {
                return UE4.getContext()
            }

            override fun implNet(): IVideoAuthHttpClientCreate? {
                return null
            }

            override fun implLog(): IAuthSDKLogApi {
                return logImpl
            }

            // An explicit flag from authInfo wins; the shipping-build check is used only when
            // authInfo?.isReleaseVersion gives null, for example when no authInfo is set.
            override val isRelease: Boolean get() {
                return authInfo?.isReleaseVersion ?: UE4.isShippingBuild()
            }

            override fun toast(msg: String) {
                Toast.makeText(UE4.getContext(), msg, Toast.LENGTH_SHORT).show()
            }

            override fun actionLogin(type: String) {
                deviceAndUserImpl.actionLogin(type)
            }

            override fun refreshVideoTicket() {
                deviceAndUserImpl.refreshVideoTicket()
            }

            // A new IAppInfo on each read; its methods read authInfo when called, not when this
            // object is made.
            override val appInfo: IAppInfo get() {
                return object : IAppInfo {
                    override fun getVideoAppId(): String {
                        return authInfo?.videoAppId ?: ""
                    }

                    override fun getPlayerPlatform(): String {
                        return authInfo?.playerPlatform ?: ""
                    }
                }
            }

            override val deviceInfo: IDeviceInfo get() {
                return deviceAndUserImpl
            }

            override val mainUserInfo: IUserInfoProvider get() {
                return deviceAndUserImpl
            }

            override fun webviewDelegater(): IVideoAuthWebViewDelegate {
                return authWebViewDelegate
            }

            override fun openWebView(context: Context, url: String) {
                authWebViewDelegate.openWebView(context, url)
            }
        }
    }



    fun updateAuthInfo(authInfo: TVideoPayAuthInfo?) {
        logImpl.i(TAG, "updateAuthInfo - ${authInfo?.loginUserType} ${authInfo?.vUserId} ${authInfo?.nickName}")
        this.authInfo = authInfo
    }

    fun openTVideoPayPage(url: String) {
        logImpl.i(TAG, "openTVideoPayPage $url")
        // The page is opened only from the callback, after the delegate has synced cookies.
        iVideoAuthSDK.webviewDelegater().synCookies {
            AuthSDK.openWebView(UE4.getContext(), url)
        }
    }

    /**
     * tVKCommunicator and hostViewProvider return a new instance on every read.
     */
    val authTaskProvider = object : IAuthTaskProvider {
        override fun openWebView(context: Context, url: String) {
            iVideoAuthSDK.openWebView(context, url)
        }


        override val tVKCommunicator: ITVKCommunicator get() {
            return  TVideoPayTVKCommunicator()
        }

        override val hostViewProvider: IHostViewProvider get() {
            return  TVideoPayHostViewProvider()
        }

        override fun doH5Report(params: MutableMap<String, out Any>?) {
            logImpl.i(TAG, "doH5Report - $params")

            val convertParams = HashMap<String, String>()

            // Non-string values are reported as empty strings
            params?.forEach {
                convertParams[it.key] = it.value as? String ?: ""
            }

            // Null params or an empty map skip the native call. Example: {"a":"x","b":1} is sent
            // as {"a":"x","b":""}.
            if (convertParams.isNotEmpty()) {
                TVideoPayJni.doH5Report(convertParams)
            }
        }
    }

    private val payFinishListener = object : VideoPayListener {
        override fun onVideoPayFinish(errCode: Int, cid: String?, vid: String?, msg: String?, source: String?) {
            logImpl.i(TAG, "onVideoPayFinish --- errCode= $errCode, cid= $cid, vid= $vid, msg= $msg, source= $source")
            // Only errCode 0 counts as success for the player; every code, 0 included, is still
            // passed to native with null msg and source sent as "".
            if (errCode == 0) {
                SPPlayerNativeInstance.notifyVideoPaySuccess()
            }

            TVideoPayJni.notifyPayResult(errCode, msg ?: "", source ?: "")
        }
    }
}
