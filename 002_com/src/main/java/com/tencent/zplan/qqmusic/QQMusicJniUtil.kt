/*
 * The engine calls startQQMusicAuthV2 with a sign-in method and a private key. QQMusicAuthHelper
 * runs the sign-in and reports to the single listener, which packs the outcome into JSON and
 * passes the text to native code through nativeOnQQMusicAuthResult.
 */
package com.tencent.zplan.qqmusic

import com.tencent.zplan.qqmusic.auth.QQMusicAuthHelper
import com.tencent.zplan.qqmusic.auth.QQMusicAuthListener
import com.tencent.zplan.qqmusic.data.QQMusicAuthInfo
import com.tencent.zplan.qqmusic.data.QQMusicH5AuthInfo
import com.tencent.zplan.qqmusic.util.LoggerTool
import org.json.JSONObject

/**
 * The engine's entry to the music sign-in (called through JNI) and the way back: the result goes to the
 * engine as JSON through nativeOnQQMusicAuthResult.
 */
object QQMusicJniUtil {
    private const val TAG = "QQMusic_JniUtil"

    /**
     * These are values for authMethod, which is passed to QQMusicAuthHelper unchanged.
     */
    const val AUTH_AUTO = "auto"
    const val AUTH_H5 = "h5"
    const val AUTH_WECHAT_MINIAPP = "wechat_miniapp"
    const val AUTH_QQ_MINIAPP = "qq_miniapp"

    private val authListener = object : QQMusicAuthListener {
        override fun qqMusicAuthResult(
            isSuccess: Boolean,
            isH5Auth: Boolean,
            errCode: Int,
            errMsg: String?,
            appAuthInfo: QQMusicAuthInfo?,
            h5AuthInfo: QQMusicH5AuthInfo?
        ) {
            // The four base keys are always present, and a null errMsg becomes "". For example, an
            // H5 result with no app info yields isSuccess, isH5Auth, errCode, errMsg and
            // encryptString, with no openId, openToken or expireTime.
            val result = JSONObject()
                .put("isSuccess", isSuccess)
                .put("isH5Auth", isH5Auth)
                .put("errCode", errCode)
                .put("errMsg", errMsg ?: "")
            appAuthInfo?.let {
                result.put("openId", it.openId).put("openToken", it.openToken).put("expireTime", it.expireTime)
            }
            h5AuthInfo?.let { result.put("encryptString", it.encryptString) }
            LoggerTool.i(TAG, "qqMusicAuthResult - isSuccess=$isSuccess, isH5Auth=$isH5Auth, errCode=$errCode, errMsg=$errMsg")
            nativeOnQQMusicAuthResult(result.toString())
        }
    }

    @JvmStatic
    fun startQQMusicAuthV2(authMethod: String, rsaPrivateKey: String) {
        // Only the method is logged, not the key.
        LoggerTool.i(TAG, "startQQMusicAuthV2 - $authMethod")
        QQMusicAuthHelper.startQQMusicAuth(authMethod, rsaPrivateKey, authListener)
    }

    /**
     * Implemented in a native library. That library must be loaded before the listener fires, or
     * the call throws UnsatisfiedLinkError.
     */
    @JvmStatic
    external fun nativeOnQQMusicAuthResult(resultJson: String)
}
