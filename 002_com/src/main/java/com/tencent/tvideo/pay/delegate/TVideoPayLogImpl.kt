/*
 * Routes the pay SDK's log calls to a UE4 Logger, writing each message as "tag# msg".
 */
package com.tencent.tvideo.pay.delegate

import com.evrivel.ue4.Logger
import com.tencent.paysdk.log.IAuthSDKLogApi

class TVideoPayLogImpl: IAuthSDKLogApi {
    private val sLogger = Logger("UE4", "TVideoPayLogImpl")

    override fun d(tag: String, msg: String) {
        sLogger.debug("$tag# $msg")
    }

    override fun e(tag: String, msg: String) {
        sLogger.error("$tag# $msg")
    }

    /**
     * Info messages go out at warn level, so i and w lines look the same in the log.
     */
    override fun i(tag: String, msg: String) {
        sLogger.warn("$tag# $msg")
    }

    override fun v(tag: String, msg: String) {
        sLogger.verbose("$tag# $msg")
    }

    override fun w(tag: String, msg: String) {
        sLogger.warn("$tag# $msg")
    }
}
