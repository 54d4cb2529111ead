/*
 * Stand-in for a part of the video VIP/pay SDK (the SDK is not served), with the auth server's part: every request is answered at once from the pay state, which
 * is unpaid. Only a test's own call of setPaidForTest makes it paid.
 */
package com.tencent.paysdk.network

import com.tencent.paysdk.log.VipAuthSDKLog
import com.tencent.paysdk.util.GsonUtil
import java.util.concurrent.atomic.AtomicInteger

class VipAuthRequestUtil {
    companion object {
        const val DEFINITION_AUTH_URL = "https://vip-auth.invalid/definition_auth"
        const val VIDEO_PRE_AUTH_URL = "https://vip-auth.invalid/video_pre_auth"
        const val PAY_PANEL_URL = "https://vip-auth.invalid/pay_panel"
        private val nextId = AtomicInteger()
        private var paid = false

        @JvmStatic
        fun setPaidForTest(paid: Boolean) {
            this.paid = paid
        }

        fun request(request: RequestWrapper, callback: IResponseCallback) {
            val id = nextId.incrementAndGet()
            VipAuthSDKLog.i("VipAuthRequestUtil", request.requestType.toString() + " " + request.url + " " + GsonUtil.toJson(request.iRequestData))
            when (request.url) {
                DEFINITION_AUTH_URL -> callback.onSuccess(id, "{\"payInfoStatus\":" + (if (paid) 1 else 2) + ",\"payUrl\":\"" + PAY_PANEL_URL + "\"}")
                VIDEO_PRE_AUTH_URL -> callback.onSuccess(id, "{\"payState\":" + paid + ",\"playerPayViewMergeInfo\":{\"playerPayviewUrl\":\"" + PAY_PANEL_URL + "\"}}")
                else -> callback.onFailed(id)
            }
        }
    }
}
