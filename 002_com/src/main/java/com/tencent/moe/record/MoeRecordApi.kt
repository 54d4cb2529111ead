/*
 * Routes screen-recording requests and engine recording callbacks to a replaceable handler. A
 * scheme intent is decoded into a parameter string and passed to beginRecordTask. That method
 * forwards it to the handler once the app is ready, and otherwise caches it until notifyAppReady
 * replays it. initModule installs a default handler if none is set, registers the scheme handler
 * and hooks the engine frame listener. The object's state (readiness flag, handler and cached
 * parameter) is shared by all of these paths.
 */
package com.tencent.moe.record

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.util.Base64
import com.evrivel.ue4.GameActivityThunk
import com.evrivel.ue4.RecordFrameBuffer
import com.evrivel.ue4.UE4
import com.tencent.moe.record.api.IMoeRecordHandler
import com.tencent.zplan.qqmusic.common.IYmSchemeHandler
import com.tencent.zplan.qqmusic.common.YmCommonSchemeActivity
import com.tencent.zplan.qqmusic.util.LoggerTool
import java.net.URLDecoder

object MoeRecordApi : IMoeRecordHandler {

    private const val TAG = "MoeRecord_Api"

    /**
     * Set to true only by notifyAppReady and never reset here; it decides whether requests are
     * forwarded or cached.
     */
    private var hasAppReady = false
    private var recordHandler: IMoeRecordHandler? = null
    /**
     * Holds just one pending request, so a second request before readiness overwrites the first.
     */
    private var cacheRecordParam: String? = null

    /**
     * Each engine callback goes to this object's own native methods, which then delegate
     * null-safely to recordHandler.
     */
    private val ueRecordFrameListener by lazy {
        object : GameActivityThunk.RecordFrameListener {
            override fun onRecordStart(id: Int, errCode: Int, extraData: String) {
                nativeOnRecordStart(id, errCode, extraData)
            }

            override fun onRecordEnd(id: Int, errCode: Int, extraData: String) {
                nativeOnRecordEnd(id, errCode, extraData)
            }

            override fun onFrameTick(renderOffscreenHandleLong: Long, taskId: Int) {
                nativeOnFrameTick(renderOffscreenHandleLong, taskId)
            }
        }
    }

    private val schemeHandler = object : IYmSchemeHandler {
        override fun handleSchemeIntent(
            activity: Activity,
            intent: Intent,
            isFromNewIntent: Boolean
        ) {
            // The source label is only used in the log.
            handleSchemeIntentUri(activity, intent, if (isFromNewIntent) "onNewIntent" else "onCreate")
        }
    }

    /**
     * Replaces any current handler; since initModule installs the default only when none is set, a
     * handler set before initModule is kept.
     */
    fun setRecordHandlerImpl(handlerImpl: IMoeRecordHandler) {
        LoggerTool.i(TAG, "setRecordHandler  $recordHandler  $handlerImpl")
        recordHandler = handlerImpl
    }

    private fun handleSchemeIntentUri(activity: Activity, intent: Intent, source: String? = null): Boolean {
        val uri = intent.data
        LoggerTool.i(TAG, "handleSchemeIntentUri - $uri, $source")
        if (uri == null) {
            return false
        }

        // Any other URI, or a missing or empty param, falls through and returns false.
        if (uri.toString().startsWith("tencentymzxcommon://recordtask")) {
            var param = uri.getQueryParameter("param")
            if (!TextUtils.isEmpty(param)) {
                // If decoding throws, the error is logged and param keeps its raw encoded value,
                // which is still passed on to beginRecordTask.
                try {
                    // 含 % 的参数是 URL 编码的原始数据，否则是 Base64 编码的 gzip 数据
                    if (param?.contains("%") == true) {
                        LoggerTool.i(TAG, "the incoming data is uncompressed")
                        param = URLDecoder.decode(param, "UTF-8")
                    } else {
                        LoggerTool.i(TAG, "the incoming data is gzip compressed")
                        val unCompressData = GZipUtil.decompress(Base64.decode(param, 0))
                        param = String(unCompressData, Charsets.UTF_8)
                    }
                } catch (e: Exception) {
                    LoggerTool.e(TAG, "handleRecordTask error, param= $param", e)
                }
                LoggerTool.i(TAG, "handleRecordTask---- param= $param")
                if (!TextUtils.isEmpty(param)) {
                    return beginRecordTask(param ?: "")
                }
            }
        }
        return false
    }

    override fun beginRecordTask(recordParamJson: String): Boolean {
        LoggerTool.i(TAG,
            ">>>>> BeginRecordTask >>>>> recordHandler= $recordHandler, hasAppReady= $hasAppReady"
        )
        // When ready, the result is the handler's own, or false with no handler; before readiness
        // the request is cached and true only means it was accepted, not started.
        if (hasAppReady) {
            return recordHandler?.beginRecordTask(recordParamJson) ?: false
        } else {
            cacheRecordParam = recordParamJson
        }
        return true
    }

    override fun initModule() {
        LoggerTool.i(TAG, "initRecordModule")
        if (recordHandler == null) setRecordHandlerImpl(MoeRecordHandler())
        YmCommonSchemeActivity.registerSchemeHandler(schemeHandler)
        UE4.setRecordFrameListener(ueRecordFrameListener)
    }

    override fun nativeOnFrameTick(renderOffscreenHandleLong: Long, taskId: Int) {
        LoggerTool.i(TAG, "nativeOnFrameTick, recordHandler= $recordHandler")
        recordHandler?.nativeOnFrameTick(renderOffscreenHandleLong, taskId)
    }

    override fun nativeOnRecordEnd(id: Int, errCode: Int, extraData: String) {
        LoggerTool.i(TAG, "nativeOnRecordEnd-------  recordHandler= $recordHandler, extraData= $extraData")
        recordHandler?.nativeOnRecordEnd(id, errCode, extraData)
    }

    override fun nativeOnRecordStart(id: Int, errCode: Int, extraData: String) {
        LoggerTool.i(TAG, "nativeOnRecordStart-------  recordHandler= $recordHandler, extraData= $extraData")
        recordHandler?.nativeOnRecordStart(id, errCode, extraData)
    }

    fun notifyAppReady(extraString: String) {
        LoggerTool.i(TAG, ">>>>> notifyAppReady >>>>> $extraString, ${!cacheRecordParam.isNullOrEmpty()}")
        hasAppReady = true
        // hasAppReady is already true, so the replayed call forwards instead of caching again.
        // With the opposite order, the parameter would be re-cached and then cleared by the next
        // line, and the request would be lost.
        if (!cacheRecordParam.isNullOrEmpty()) {
            beginRecordTask(cacheRecordParam ?: "")
            cacheRecordParam = null
        }

    }

    /**
     * Like the native callbacks, these forwards do nothing when no handler is set.
     */
    override fun notifyRecordError(traceId: Int, errCode: Int, errMsg: String) {
        recordHandler?.notifyRecordError(traceId, errCode, errMsg)
    }

    override fun notifyUETextureBytesResult(texturePath: String, recordFrameBuffer: RecordFrameBuffer?) {
        LoggerTool.i(TAG, "notifyUETextureBytesResult, texturePath= $texturePath")
        recordHandler?.notifyUETextureBytesResult(texturePath, recordFrameBuffer)
    }

}
