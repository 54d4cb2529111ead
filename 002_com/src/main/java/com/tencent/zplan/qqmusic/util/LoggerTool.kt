package com.tencent.zplan.qqmusic.util

import android.util.Log

/**
 * The music sign-in's log (also used by the record module): one line per call, with the tag.
 */
object LoggerTool {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    @JvmStatic
    fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    @JvmStatic
    @JvmOverloads
    fun e(tag: String, msg: String, t: Throwable? = null) {
        Log.e(tag, msg, t)
    }
}
