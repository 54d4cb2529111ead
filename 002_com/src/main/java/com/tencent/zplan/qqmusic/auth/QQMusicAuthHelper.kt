/*
 * Drives QQ Music authorization for the game through one of four routes: the QQ Music app over a
 * bound service, an H5 page in the system browser, a WeChat mini program or a QQ mini program.
 * startQQMusicAuth stores the key and listener, registers a scheme handler and then launches a
 * route. Replies come back as deep-link intents to handleSchemeIntentUri, or as WeChat intents to
 * tryHandleGameActivityIntent. Reported results pass through proxyListener, which sends them to
 * the listeners and then clears all shared state through destroyAfterAuth, so this singleton
 * tracks one authorization session at a time.
 */
package com.tencent.zplan.qqmusic.auth

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.evrivel.ue4.UE4
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.tencent.tauth.Tencent
import com.tencent.zplan.qqmusic.QQMusicJniUtil
import com.tencent.zplan.qqmusic.common.IYmSchemeHandler
import com.tencent.zplan.qqmusic.common.YmCommonSchemeActivity
import com.tencent.zplan.qqmusic.data.QQMusicAuthInfo
import com.tencent.zplan.qqmusic.data.QQMusicH5AuthInfo
import com.tencent.zplan.qqmusic.helper.QPlayBindHelper
import com.tencent.zplan.qqmusic.helper.QQMusicApiWrapper
import com.tencent.zplan.qqmusic.openid.OpenIdHelper
import com.tencent.zplan.qqmusic.util.LoggerTool
import com.tencent.zplan.qqmusic.util.SchemeUtil
import java.net.URLDecoder
import java.net.URLEncoder
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import org.json.JSONTokener

/**
 * 使用QQ音乐SDK做授权的帮助类
 */
object QQMusicAuthHelper {

    private const val TAG = "QQMusic_AuthHelper"

    /**
     * Codes passed to listeners as errCode. ERR_CODE_SERVICE_ABNORMAL is instead compared with the
     * code the API wrapper reports, to detect that the QQ Music service has died.
     */
    private const val ERRCODE_SUCCESS = 0
    private const val ERRCODE_PARAM_INVALID = -99901
    private const val ERRCODE_AUTH_FAILED = -99902
    private const val ERRCODE_USER_CANCEL = -99903
    private const val ERR_CODE_SERVICE_ABNORMAL = -99904
    /**
     * Number of extra attempts qqMusicRequestAuthAfterVerify makes after its first failure, so up
     * to four requests in all.
     */
    private const val MAX_RETRY_TIMES = 3

    /**
     * Set by startQQMusicAuth and read later, when returned data is decrypted and when the API
     * wrapper is built, so those steps depend on a start call having run first.
     */
    private var rsaPrivateKey = ""
    /**
     * Listeners for the current session. addIfAbsent keeps duplicates out, and the list is cleared
     * once the first result has been delivered.
     */
    private val listenerList: CopyOnWriteArrayList<QQMusicAuthListener> = CopyOnWriteArrayList()

    /**
     * Holds a Context, hence the lint suppression. It is unbound and dropped in destroyAfterAuth,
     * or when startAuthByApp receives a different context.
     */
    @SuppressLint("StaticFieldLeak")
    private var qPlayBindHelper: QPlayBindHelper? = null

    /**
     * 对QQ音乐的包装，做了一些简化
     */
    private var qqMusicApiWrapper: QQMusicApiWrapper? = null

    /**
     * Registered with YmCommonSchemeActivity only while a session is open, so deep links reaching
     * that activity are routed to handleSchemeIntentUri. The source string is used only for
     * logging.
     */
    private val schemeHandler = object : IYmSchemeHandler {
        override fun handleSchemeIntent(activity: Activity, intent: Intent, isFromNewIntent: Boolean) {
            handleSchemeIntentUri(activity, intent, if (isFromNewIntent) "onNewIntent" else "onCreate")
        }
    }

    /**
     * Launches the release build of a WeChat mini program. Its path carries the app id, this
     * package name and the current time encrypted with the given key, and the reply arrives
     * through tryHandleGameActivityIntent.
     */
    private fun startAuthByWxMiniProgram(rsaPrivateKey: String) {
        val context = UE4.getContext()
        val api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID")
        val request = WXLaunchMiniProgram.Req().apply {
            userName = "YOUR_WX_MINIPROGRAM_ID"
            miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_RELEASE // 可选打开 开发版，体验版和正式版
            val queryKey = OpenIdHelper.getEncryptString(System.currentTimeMillis().toString(), rsaPrivateKey)
            path = "pages/auth/auth?appId=YOUR_QQMUSIC_APP_ID&packageName=${context.packageName}&encryptString=$queryKey"
        }
        LoggerTool.i(TAG, "startAuthByWxMiniProgram - ${request.path}")
        api.sendReq(request)
    }

    /**
     * Follows the same flow as the WeChat route but goes through the QQ SDK, and the query also
     * carries the connect id.
     */
    private fun startAuthByQQMiniProgram(rsaPrivateKey: String) {
        val context = UE4.getContext()
        val appConnectId = ""
        val connectId = appConnectId.ifEmpty {
            "YOUR_QQ_CONNECT_APP_ID"
        } // QQSDK申请的
        val encryptString = OpenIdHelper.getEncryptString(System.currentTimeMillis().toString(), rsaPrivateKey)
        val key =
            "pages/auth/auth?appId=YOUR_QQMUSIC_APP_ID&packageName=${context.packageName}&appConnectId=$connectId&encryptString=$encryptString"
        // The file provider authority is derived from the package name; for example, a package
        // com.example.game gives com.example.game.QQSDKFileprovider.
        val fileProvider = context.packageName + ".QQSDKFileprovider"

        LoggerTool.i(TAG, "startAuthByQQMiniProgram - $key")

        val tencent = Tencent.createInstance(connectId, context, fileProvider)
        // The context from UE4 must be an Activity here, since it is cast directly for
        // startMiniApp.
        tencent.startMiniApp(context as Activity, "YOUR_QQ_MINIAPP_ID", key, "release")
    }

    fun startQQMusicAuth(authMethod: String, rsaPrivateKey: String, listener: QQMusicAuthListener) {

        val context = UE4.getContext()
        // Stored before any route starts, because later decryption and wrapper creation read this
        // field, not the parameter.
        this.rsaPrivateKey = rsaPrivateKey

        val qmInstalled = SchemeUtil.isAppIntalled(context, "com.tencent.qqmusic")
        // Only logged; the route choice below uses the package check alone.
        val qmInstalledScheme = SchemeUtil.isAppInstalledByScheme(context, "qqmusic://")
        val hasKey = rsaPrivateKey.isNotEmpty()
        LoggerTool.i(
            TAG,
            "startQQMusicAuth BEGIN, $authMethod, isQQMusicInstalled= $qmInstalled, isQQMusicInstalledByScheme= $qmInstalledScheme, hasKey= $hasKey, $context"
        )

        // Registered before the route is launched, so a reply arriving through the scheme handler
        // finds its listener already in place.
        listenerList.addIfAbsent(listener)
        registerSchemeHandler()

        // 优先级 授权方式 > qqmusic app > h5
        if (authMethod == QQMusicJniUtil.AUTH_H5) {
            // An explicit method wins over detection; for example, AUTH_H5 opens the browser even
            // when the app is installed. Any other method value uses the app if it is installed
            // and H5 otherwise.
            startAuthByH5(context)
        } else if (authMethod == QQMusicJniUtil.AUTH_WECHAT_MINIAPP) {
            startAuthByWxMiniProgram(rsaPrivateKey)
        } else if (authMethod == QQMusicJniUtil.AUTH_QQ_MINIAPP) {
            startAuthByQQMiniProgram(rsaPrivateKey)
        } else if (qmInstalled) {
            startAuthByApp(context, rsaPrivateKey)
        } else {
            startAuthByH5(context)
        }

    }

    /**
     * 根据启动的Activity，检查有没有授权页跳转回来的数据
     * @return 是否成功处理
     */
    fun handleSchemeIntentUri(activity: Activity, intent: Intent, source: String? = null): Boolean {
        // Tries the three return handlers in order and stops at the first that claims the URI. An
        // intent with no data is rejected at once.
        val dataUri = intent.data
        LoggerTool.i(TAG, "handleSchemeIntentUri - $dataUri, $source")

        if (dataUri == null) {
            return false
        }

        if (handleH5Result(dataUri)) {
            return true
        }
        // This handler returns false for an applogin URI that lacks qmlogin, so such a URI still
        // reaches the verify check below.
        if (handleJumpQQMusicLoginPageReturnBack(dataUri, activity)) {
            return true
        }
        if (handleQQMusicVerifyReturnBack(dataUri, activity)) {
            return true
        }

        return false
    }

    /**
     * 处理AppIntent携带的数据，供SDK内部调用
     */
    fun tryHandleGameActivityIntent(intent: Intent?) {
        if (intent == null) {
            return
        }

        LoggerTool.i(TAG, "tryHandleGameActivityIntent - ${intent.extras}")

        // Only intents tagged WeChat, with command type 19 and a non-empty extension message, are
        // decrypted with the stored key. An empty decryption result is ignored and no listener is
        // notified. Any exception is logged and swallowed.
        try {
            val platformMsg = intent.getStringExtra("platform")

            if (platformMsg == "WeChat") {
                val command: Int = intent.getIntExtra("_wxapi_command_type", 0)
                // 19: 小程序拉起回调
                if (command == 19) {
                    intent.getStringExtra("_wxobject_message_ext")?.let { extData ->
                        if (extData.isNotEmpty()) {
                            val qmDecryptString = OpenIdHelper.decryptQQMEncryptString(extData, rsaPrivateKey)
                            LoggerTool.i(TAG, "handleWxMiniIntent - hasDecryptString= ${!TextUtils.isEmpty(qmDecryptString)}, extraData= $extData")
                            if (!TextUtils.isEmpty(qmDecryptString)) {
                                handleAuthDecryptString(qmDecryptString)
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            LoggerTool.e(TAG, "tryHandleGameActivityIntent exception", e)
        }
    }

    private fun startAuthByApp(context: Context, rsaPrivateKey: String) {
        LoggerTool.i(TAG, "startAuthByApp, qPlayBindHelper= $qPlayBindHelper, context= $context")
        // If the game supplies a different context than the bound helper holds, the old binding is
        // released and the wrapper dropped, so the new helper binds with the current context.
        if (qPlayBindHelper != null && qPlayBindHelper?.context != context) {
            LoggerTool.e(TAG, "startAuthByApp, context changed!!! oldContext= ${qPlayBindHelper?.context}, newContext= $context")
            qPlayBindHelper?.unBindQQMusic()
            qPlayBindHelper = null
            qqMusicApiWrapper = null
        }

        if (qPlayBindHelper == null) {
            qPlayBindHelper = QPlayBindHelper(context)
        }

        // Whatever the bind outcome, the callback refreshes the wrapper and asks QQ Music to log
        // in. The applogin deep link is given as the return address, which
        // handleJumpQQMusicLoginPageReturnBack handles.
        qPlayBindHelper?.let { helper ->
            helper.ensureQQMusicBindByStartProcess { succeed ->
                LoggerTool.i(TAG, "ensureQQMusicBindByStartProcess - $succeed")

                ensureApiWrapperAfterBind(helper)

                QQMusicApiWrapper.loginQQMusic(context, "tencentymzxcommon://qqmusic/applogin")
            }
        }
    }

    private fun startAuthByH5(context: Context) {
        // The encryptString parameter built from this object is only the URL-encoded JSON with
        // response_type set to code.
        val jsonObject = JSONObject()
        jsonObject.put("response_type", "code")

        val params = HashMap<String, Any>().apply {
            // qq音乐sdk申请的appId
            put("appId", "YOUR_QQMUSIC_APP_ID")
            put("packageName", context.packageName)
            put("encryptString", URLEncoder.encode(jsonObject.toString(), "utf-8"))
            // oauth授权认证成功之后的回调地址
            put("callbackurl", URLEncoder.encode("tencentymzxcommon://qqmusic/h5login", "utf-8"))
            // 是否需要切换登录
            put("changeLogin", 0)
            // 未登录时是否主动通知错误：1表示需要，0表示不需要
            put("needNotifyErr", 1)
            put("loginType", "qq")
        }

        // Parameters are appended in HashMap iteration order, which is unspecified, and every pair
        // ends with an ampersand, so the URL ends with one. Only encryptString and callbackurl are
        // URL-encoded.
        val sb = StringBuilder("https://y.qq.com/m/unionlogin/dist/index.html?")
        for (entry in params) {
            sb.append(entry.key).append("=").append(entry.value).append("&")
        }

        val qqmusicH5AuthUrl = sb.toString()
        LoggerTool.i(TAG, "authByH5 - $qqmusicH5AuthUrl")

        SchemeUtil.gotoSysBrowser(context, qqmusicH5AuthUrl)
    }

    private fun registerSchemeHandler() {
        YmCommonSchemeActivity.registerSchemeHandler(schemeHandler)
    }

    private fun unRegisterSchemeHandler() {
        YmCommonSchemeActivity.unRegisterSchemeHandler(schemeHandler)
    }

    /**
     * 1. 处理授权返回的h5页面数据
     */
    private fun handleH5Result(dataUri: Uri): Boolean {
        // Claims any URI starting with the h5login callback and always reports a result for it.
        // The p parameter is URL-decoded and parsed as JSON; for example, ret 0 with an empty
        // encryptString reports failure with code 0, and a missing or unparseable p reports
        // ERRCODE_PARAM_INVALID.
        val url = dataUri.toString()
        if (url.startsWith("tencentymzxcommon://qqmusic/h5login")) {
            LoggerTool.i(TAG, "handleH5Result")
            val data = dataUri.getQueryParameter("p")

            val dataJson: JSONObject? = if (!data.isNullOrEmpty()) {
                try {
                    val decoded = URLDecoder.decode(data, "utf-8")
                    JSONObject(decoded)
                } catch (e: Exception) {
                    LoggerTool.e(TAG, "handleH5Result exception", e)
                    null
                }
            } else {
                null
            }

            if (dataJson != null) {
                // A missing ret defaults to -1, so absent data counts as failure.
                val ret = dataJson.optInt("ret", -1)
                val msg = dataJson.optString("errorMsg")
                val authStr = dataJson.optString("encryptString")

                if (ret == 0 && authStr.isNotEmpty()) {
                    val authInfo = QQMusicH5AuthInfo(authStr)
                    proxyListener.qqMusicAuthResult(true, true, ret, msg, null, authInfo)
                } else {
                    // 授权页回来失败了
                    proxyListener.qqMusicAuthResult(false, true, ret, msg, null, null)
                }
            } else {
                proxyListener.qqMusicAuthResult(false, true, ERRCODE_PARAM_INVALID, "data invalid", null, null)
            }
            return true
        }

        return false
    }

    /**
     * 2. 从QQ音乐App，拉起授权页面，成功或取消登陆后的跳转
     */
    private fun handleJumpQQMusicLoginPageReturnBack(dataUri: Uri, context: Context): Boolean {
        val url = dataUri.toString()
        if (url.startsWith("tencentymzxcommon://qqmusic/applogin")) {
            // A qmlogin value of 1 means the user logged in inside QQ Music; any other value is
            // reported as a user cancel.
            val qmLogin = dataUri.getQueryParameter("qmlogin") ?: return false
            if (qmLogin == "1") {
                LoggerTool.i(TAG, "[handleJumpQQMusicLoginPageReturnBack] tryQqMusicRequestAuth")

                // On failure the request is not retried here. Identity verification starts
                // instead, its return lands in handleQQMusicVerifyReturnBack and then
                // qqMusicRequestAuthAfterVerify, and a null wrapper means no verification starts.
                tryQqMusicRequestAuth { errCode, errMsg ->
                    LoggerTool.e(
                        TAG,
                        "[handleJumpQQMusicLoginPageReturnBack] tryQqMusicRequestAuth failed, $errCode, $errMsg, retry verify, qqMusicApiWrapper= $qqMusicApiWrapper"
                    )
                    qqMusicApiWrapper?.verifyCallerIdentity(
                        context,
                        "tencentymzxcommon://qqmusic/appverify"
                    )
                }
            } else {
                proxyListener.qqMusicAuthResult(false, false, ERRCODE_USER_CANCEL, "取消登录", null, null)
            }
            return true
        }
        return false
    }

    /**
     * 3. 校验身份完毕（和QQ音乐通信）的回跑地址返回
     */
    private fun handleQQMusicVerifyReturnBack(dataUri: Uri, context: Context): Boolean {
        // QQ音乐回拉我Verify返回地址
        val cmd = dataUri.getQueryParameter("cmd")
        // Matching uses the cmd parameter rather than a scheme prefix, so any URI carrying
        // cmd=verify is claimed.
        val ret = dataUri.getQueryParameter("ret")

        if ("verify" == cmd) {

            if (ret == "0") {
                // Verify 成功，发起鉴权请求
                qqMusicRequestAuthAfterVerify()
            } else if (ret == "-2") {
                // 取消登录
                proxyListener.qqMusicAuthResult(false, false, ERRCODE_USER_CANCEL, "取消登录", null, null)
            } else {
                // A non-numeric or missing ret falls back to ERRCODE_AUTH_FAILED. For example,
                // ret=-5 gives code -5 with the message verify failed[ret:-5], and ret=-1 gives
                // code -1 with the network message.
                val code = ret?.toIntOrNull() ?: ERRCODE_AUTH_FAILED
                val msg = if (ret == "-1") "授权失败，请检查网络" else "verify failed[ret:$ret]"

                proxyListener.qqMusicAuthResult(false, false, code, msg, null, null)
            }
            return true
        }
        return false
    }

    /**
     * 成功登录Open给我们的openId后，调用时请求QQ音乐权限接口，获取到权限数据后回调监听层
     */
    @Suppress("SameParameterValue")
    private fun qqMusicRequestAuthAfterVerify(retryTimes: Int = 0) {
        LoggerTool.i(TAG, "qqMusicRequestAuth, retryTimes= $retryTimes")
        // Each failure schedules another attempt one second later on the main looper. Calls run
        // with retryTimes 0, 1, 2 and 3, and the failure at 3 goes to the listeners, so there are
        // four attempts over about three seconds.
        tryQqMusicRequestAuth { errCode, errMsg ->
            if (retryTimes < MAX_RETRY_TIMES) {
                LoggerTool.e(TAG, "qqMusicRequestAuth error= $errCode, msg= $errMsg, retry")
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({
                    qqMusicRequestAuthAfterVerify(retryTimes + 1)
                }, 1000)
            } else {
                proxyListener.qqMusicAuthResult(false, false, errCode, errMsg ?: "", null, null)
            }
        }
    }

    /**
     * Rebuilds the wrapper from the helper's current API, with the stored key, whenever one is
     * available. If the helper has no API, the previous wrapper is returned, and it may be null.
     */
    private fun ensureApiWrapperAfterBind(helper: QPlayBindHelper): QQMusicApiWrapper? {
        // 保存一份MusicApi包装类的引用
        helper.getQQMusicApi()?.let { api ->
            qqMusicApiWrapper = QQMusicApiWrapper(api, rsaPrivateKey)
            LoggerTool.i(TAG, "init musicApiWrapper, api= $api, qqMusicApiWrapper= $qqMusicApiWrapper")
        }
        return qqMusicApiWrapper
    }

    /**
     * Binds if needed, then requests auth; success goes to handleAuthDecryptString and failure to
     * the optional callback. A service-abnormal code first lets the helper handle the dead
     * service. Without a bind helper, neither path runs and no result is reported.
     */
    private fun tryQqMusicRequestAuth(failed: ((Int, String?) -> Unit)? = null) {
        LoggerTool.d(TAG, "tryQqMusicRequestAuth, qPlayBindHelper= $qPlayBindHelper")
        qPlayBindHelper?.let { helper ->
            helper.ensureQQMusicBind { succeed ->
                if (succeed) {
                    ensureApiWrapperAfterBind(helper)?.requestAuthNew(
                        { authString ->
                            LoggerTool.i(TAG, "request auth succeed")
                            handleAuthDecryptString(authString)
                        },
                        { ret, msg ->
                            LoggerTool.e(TAG, "request auth failed: code=$ret, msg=$msg")
                            if (ret == ERR_CODE_SERVICE_ABNORMAL) {
                                qPlayBindHelper?.doWhenServiceDeadError()
                            }
                            failed?.invoke(ret, msg)
                        }
                    )
                } else {
                    // A failed bind reaches listeners only through the caller's callback, with
                    // ERRCODE_AUTH_FAILED.
                    failed?.invoke(ERRCODE_AUTH_FAILED, "try request auth bind failed")
                }
            }
        }
    }

    private fun handleAuthDecryptString(qmDecryptString: String?) {
        LoggerTool.d(TAG, "handleAuthDecryptString---")

        var err = ""
        var ret = ERRCODE_SUCCESS
        var isSuccuess = true
        var appAuthInfo: QQMusicAuthInfo? = null

        // Empty input, or a failed check of sign and nonce, gives ERRCODE_PARAM_INVALID. Otherwise
        // openId, openToken and expireTime become the app auth info, and the outcome is reported
        // as a non-H5 result.
        if (TextUtils.isEmpty(qmDecryptString)) {
            ret = ERRCODE_PARAM_INVALID
            err = "qmDecryptString empty"
            isSuccuess = false
        } else {
            val authJson = JSONTokener(qmDecryptString).nextValue() as JSONObject
            val sign = authJson.optString("sign")
            val nonce = authJson.optString("nonce")
            // Q音乐包的签名验证（校验它给回来的数据是不是合法的，防止token被截胡）
            val checkSign = OpenIdHelper.checkQMSign(sign, nonce)

            if (!checkSign) {
                ret = ERRCODE_PARAM_INVALID
                err = "qmDecryptString checkSign fail"
                isSuccuess = false
            } else {
                val openid = authJson.optString("openId")
                val openToken = authJson.optString("openToken")
                val expireTime = authJson.optLong("expireTime")
                LoggerTool.i(TAG, "appAuth SUCCESS, expireTime= $expireTime")
                appAuthInfo = QQMusicAuthInfo(openid, openToken, expireTime)
            }
        }

        proxyListener.qqMusicAuthResult(isSuccuess, false, ret, err, appAuthInfo, null)
    }

    /**
     * Every reported result passes through here. It goes to each listener, and then
     * destroyAfterAuth runs, so a session delivers one result and later callbacks find no
     * listeners.
     */
    private val proxyListener: QQMusicAuthListener = object : QQMusicAuthListener {
        override fun qqMusicAuthResult(
            isSuccess: Boolean,
            isH5Auth: Boolean,
            errCode: Int,
            errMsg: String?,
            appAuthInfo: QQMusicAuthInfo?,
            h5AuthInfo: QQMusicH5AuthInfo?
        ) {
            if (!isSuccess) {
                LoggerTool.e(TAG, "qqMusicAuthResult error, errCode= $errCode, errMsg= $errMsg")
            }
            for (listener in listenerList) {
                listener.qqMusicAuthResult(
                    isSuccess,
                    isH5Auth,
                    errCode,
                    errMsg,
                    appAuthInfo,
                    h5AuthInfo
                )
            }

            destroyAfterAuth()
        }
    }

    private fun destroyAfterAuth() {
        LoggerTool.e(TAG, "destroyAfterAuth - ${listenerList.size}")
        // Clearing the listeners and unregistering the handler ends the session. The next
        // startQQMusicAuth must register both again, and the app route then binds from scratch.
        listenerList.clear()
        unRegisterSchemeHandler()

        qPlayBindHelper?.unBindQQMusic()
        qPlayBindHelper = null
        qqMusicApiWrapper = null
    }
}
