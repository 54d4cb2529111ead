/*
 * Adapts the SuperPlayer SDK log listener onto a Logger tagged "UE4", writing each call as "tag#
 * message" and always returning 0.
 */
package com.tencent.zplan.superplayer.tool

import com.evrivel.ue4.Logger
import com.tencent.superplayer.api.SuperPlayerSDKMgr

class SPPlayerNativeLogImpl : SuperPlayerSDKMgr.ILogListener {

    /**
     * Each instance makes its own Logger; the utility object and the manager each hold a separate
     * one.
     */
    private val sLogger = Logger("UE4", "SPPlayerNativeLogImpl")

    /**
     * Null arguments are not rejected; the string template renders them as the text null.
     */
    override fun d(p0: String?, p1: String?): Int {
        sLogger.debug("$p0# $p1")
        return 0
    }

    override fun e(p0: String?, p1: String?): Int {
        sLogger.error("$p0# $p1")
        return 0
    }

    /**
     * Info-level calls are written at warn level, the same as w.
     */
    override fun i(p0: String?, p1: String?): Int {
        sLogger.warn("$p0# $p1")
        return 0
    }

    override fun v(p0: String?, p1: String?): Int {
        sLogger.verbose("$p0# $p1")
        return 0
    }

    override fun w(p0: String?, p1: String?): Int {
        sLogger.warn("$p0# $p1")
        return 0
    }

}
