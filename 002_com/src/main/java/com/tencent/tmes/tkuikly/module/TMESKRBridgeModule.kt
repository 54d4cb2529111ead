/*
 * Routes method calls from the script side by name to a host service, and returns whatever that
 * service returns. The host service is taken from TMESKServiceManager once, when the module is
 * created. Each constant below selects one host-service method, and the constructor's context is
 * passed only to schema routing and toast. Names that are not matched here go to the host
 * service's generic call. Only when that call gives null, or there is no host service, is a
 * failure map sent to the callback.
 */
package com.tencent.tmes.tkuikly.module

import android.content.Context

import com.tencent.kuikly.core.render.android.export.KuiklyRenderBaseModule
import com.tencent.kuikly.core.render.android.export.KuiklyRenderCallback
import com.tencent.tmes.tkuikly.common.TMESConstants
import com.tencent.tmes.tkuikly.service.ITMESKHostService
import com.tencent.tmes.tkuikly.service.TMESKServiceManager

/**
 * JS与Native通信模块
 */
class TMESKRBridgeModule(context: Context) : KuiklyRenderBaseModule() {

    /**
     * These string values are compared exactly against the incoming method name, so a name that
     * differs even in case falls through to the generic else branch.
     */
    companion object {
        const val MODULE_NAME = "TMESKRBridgeModule"
        const val JSON_TO_STRING_AS_POST_BODY = "jsonToStringAsPostBody"

        const val CLOSE_PAGE = "closePage"
        const val SCHEMA_ROUTE_BY_NATIVE = "schemaRouteByNative"
        const val GET_NATIVE_DATA = "getNativeData"                         // 同步获取Native数据
        const val GET_NATIVE_DATA_ASYNC = "getNativeDataASync"              // 异步获取Native数据
        const val CURRENT_TIME_STAMP = "currentTimestamp"
        const val SHA_265 = "sha265"
        const val DATE_FORMATTER = "dateFormatter"
        const val REQUEST_URL_SPECIAL_PROCESS = "requestUrlSpecialProcess"

        const val HANDLE_KEYCODE_EVENT = "handleKeyCodeEvent"

        /**
         * 告诉Native保存房间信息
         */
        const val ROOM_INFO_UPDATE_NOTIFY = "roomInfoUpdateNotify"


        /**
         * 调试日志工具方法
         */
        const val LOG = "log"


        /**
         * Toast
         */
        const val SHOW_TOAST = "toast"

        /**
         * Notify Server
         */
        const val SERVER_NOTIFY = "serverNotify"

        /**
         * kotlin 向js发送提示信息
         */
        const val GLOBAL_NOTIFY = "kuiklyGlobalNotify"


        /**
         * The log tag reuses the module name so log lines can be matched to this module.
         */
        const val TAG = MODULE_NAME

    }

    /**
     * Stored as a nullable var, but only the schema routing and toast branches read it.
     */
    private var hostContext: Context? = context
    /**
     * Resolved once per module instance, so if it is null every named branch returns null instead
     * of failing.
     */
    private val hostService: ITMESKHostService? = TMESKServiceManager.getServiceInstance()

    override fun call(method: String, params: String?, callback: KuiklyRenderCallback?): Any? {
        when (method) {
            CLOSE_PAGE -> {
                return hostService?.closePage(params)
            }

            SCHEMA_ROUTE_BY_NATIVE -> {
                return hostService?.schemaRouteByNative(hostContext, params)
            }

            GET_NATIVE_DATA -> {
                return hostService?.getNativeData(params, TMESConstants.kuiklyAssetsPath)
            }

            // The async variant answers only through the callback, so without a callback the host
            // service is never contacted and null is returned.
            GET_NATIVE_DATA_ASYNC -> {
                if (callback != null) {
                    return hostService?.getNativeDataAsync(params, callback)
                }
                return null
            }

            CURRENT_TIME_STAMP -> {
                return hostService?.currentTimestamp()
            }

            SHA_265 -> {
                return hostService?.sha265(params)
            }

            DATE_FORMATTER -> {
                return hostService?.dateFormatter(params)
            }

            JSON_TO_STRING_AS_POST_BODY -> {
                return hostService?.jsonToStringAsPostBody(params)
            }

            LOG -> {
                return hostService?.log(params)
            }

            // The toast needs a context, so it is skipped entirely and null is returned when
            // hostContext is null.
            SHOW_TOAST -> {
                return hostContext?.let {
                    hostService?.showToast(it, params)
                }
            }

            REQUEST_URL_SPECIAL_PROCESS -> {
                return hostService?.requestUrlSpecialProcess(params)
            }

            else -> {
                // The elvis fallback fires both when hostService is null and when its call returns
                // null. The callback then gets code -1 with a message that the method does not
                // exist, and the result of that invoke is what this branch returns.
                return hostService?.call(method, params, callback)
                    ?: run {
                        callback?.invoke(
                            mapOf(
                                "code" to -1,
                                "message" to "方法不存在"
                            )
                        )
                    }
            }
        }
    }
}
