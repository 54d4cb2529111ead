/*
 * Forwards native log lines to NativeLog, choosing the method by matching level against each
 * NativeLog.Level index and prefixing every message with "[n]".
 */
package com.tencent.timi.live.utils

import androidx.annotation.Keep

import com.tencent.moe.common.utils.NativeLog

/**
 * 日志接口，按 native 传入的级别输出日志
 */
@Keep
object GLog {

    /**
     * 按 level 分发到对应级别的日志，消息加 "[n]" 前缀
     */
    fun onNativeLog(level: Int, tag: String, message: String) {
        val newMsg = "[n]$message"
        when (level) {
            NativeLog.Level.E.index -> NativeLog.e(tag, newMsg)
            NativeLog.Level.W.index -> NativeLog.w(tag, newMsg)
            NativeLog.Level.I.index -> NativeLog.i(tag, newMsg)
            NativeLog.Level.D.index -> NativeLog.d(tag, newMsg)
            else -> NativeLog.v(tag, newMsg)
        }
    }
}
