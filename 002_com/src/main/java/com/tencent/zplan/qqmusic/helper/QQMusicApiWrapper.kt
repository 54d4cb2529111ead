/*
 * Issues commands to the music app through an already bound IQQMusicApi and signs requests with an
 * RSA private key. The app's version is fetched with the hi command and cached in the companion,
 * so every wrapper instance shares it. Authentication encrypts the current time with the key,
 * sends it through executeAsync, and decrypts the reply before handing it to success.
 * verifyCallerIdentity and loginQQMusic instead go through CommonCmd with the app's package name.
 */
package com.tencent.zplan.qqmusic.helper

import android.content.Context
import android.os.Bundle
import android.os.DeadObjectException
import android.text.TextUtils

import com.tencent.qqmusic.third.api.contract.CommonCmd
import com.tencent.qqmusic.third.api.contract.IQQMusicApi
import com.tencent.qqmusic.third.api.contract.IQQMusicApiCallback
import com.tencent.zplan.qqmusic.openid.OpenIdHelper
import com.tencent.zplan.qqmusic.util.LoggerTool

class QQMusicApiWrapper(
    val qqMusicApi: IQQMusicApi,
    // RSA 私钥
    val rsaPrivateKey: String
) {

    companion object {
        const val TAG = "QQMusic_ApiWrapper"
        /**
         * -1 means unknown; the value is shared by all instances and nothing here resets a known
         * version.
         */
        private var qqMusicVersion = -1

        fun loginQQMusic(context: Context, callbackUri: String): Bundle {
            return CommonCmd.loginQQMusic(context, context.packageName, callbackUri).apply {
                LoggerTool.i(TAG, "loginQQMusic callbackUri= $callbackUri, ret= $this")
            }
        }

    }

    fun getQQMusicVersion(): Int {
        // 直接取缓存
        if (qqMusicVersion != -1) return qqMusicVersion
        
        val param = Bundle()
        param.putInt("sdkVersionCode", 10000)
        param.putString("platformType", "phone")

        val result = try {
            qqMusicApi.execute("hi", param)
        } catch (e: Exception) {
            null
        }

        // An exception, a null bundle or a missing version key all give -1.
        val qqmVersion = result?.getInt("version", -1) ?: -1
        qqMusicVersion = qqmVersion
        return qqMusicVersion
    }

    fun isQQMusicCanHandleOnNewIntent(): Boolean {
        val qqmVersion = getQQMusicVersion()
        // An unknown version of -1 always yields false.
        return qqmVersion >= 10030001
    }
    
    // 新版鉴权
    fun requestAuthNew(
        success: (String) -> Unit,
        failed: (code: Int, errMsg: String?) -> Unit,
    ) {
        LoggerTool.i(TAG, "[requestAuthNew] ")
        // 生成加密认证字符串
        val encryptString =
            OpenIdHelper.getEncryptString("${System.currentTimeMillis()}", rsaPrivateKey)

        val param = Bundle()
        param.putString("encryptString", encryptString)

        try {
            qqMusicApi.executeAsync("requestAuth", param,
                object : IQQMusicApiCallback.Stub() {
                    override fun onReturn(result: Bundle) {
                        // getInt defaults to 0 when code is absent, so a reply without a code
                        // takes the success branch.
                        val retCode = result.getInt("code")
                        LoggerTool.i(TAG, "requestAuthNew [onReturn] code $retCode")
                        if (retCode == 0) {
                            val qmEncryptString = result.getString("encryptString")
                            // An empty reply string and an empty decryption result both fail with
                            // -99902, the same code used below for unexpected exceptions.
                            if (!TextUtils.isEmpty(qmEncryptString)) {
                                val qmDecryptString = OpenIdHelper.decryptQQMEncryptString(qmEncryptString, rsaPrivateKey)
                                if (!TextUtils.isEmpty(qmDecryptString)) {
                                    success.invoke(qmDecryptString)
                                } else {
                                    failed(-99902, "qmDecryptString is empty")
                                }
                            } else {
                                failed(-99902, "qmEncryptString is empty")
                            }
                        } else {
                            val errMsg =
                                result.getString("error")
                            failed.invoke(retCode, errMsg)
                        }
                    }
                })
        } catch (e: Exception) {
            // A dead binder gets its own code, -99904, so callers can tell it apart from the other
            // failures, which all report -99902.
            if (e is DeadObjectException) {
                LoggerTool.e(TAG, "[requestAuthInternal] dead object exception ", e)
                failed.invoke(
                    -99904,
                    "service is dead"
                )
            } else {
                LoggerTool.e(TAG, "[requestAuthInternal] other exception ", e)
                failed.invoke(
                    -99902,
                    "other exception[${e.message}]"
                )
            }
        }
    }

    fun verifyCallerIdentity(context: Context, callbackUri: String?) {
            // This builds the encrypted timestamp the same way requestAuthNew does; whatever
            // CommonCmd.verifyCallerIdentity returns is discarded.
            val encryptString =
                OpenIdHelper.getEncryptString("${System.currentTimeMillis()}", rsaPrivateKey)
            LoggerTool.i(TAG, "verifyCallerIdentity, callbackUri= $callbackUri")
            CommonCmd.verifyCallerIdentity(
                context,
                "YOUR_QQMUSIC_APP_ID",
                context.packageName,
                encryptString,
                callbackUri
            )
    }

}
