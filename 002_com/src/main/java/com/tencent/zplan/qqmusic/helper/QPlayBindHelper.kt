package com.tencent.zplan.qqmusic.helper

import android.content.Context
import android.content.ServiceConnection

import com.tencent.zplan.qqmusic.util.LoggerTool

/**
 * Swallows any throw, including unbinding a connection that is not bound.
 */
fun Context.unbindServiceSafe(conn: ServiceConnection) {
    try {
        this.unbindService(conn)
    } catch (use: Throwable) {
        LoggerTool.e("QQMusic_ApiWrapperCommExt", "unbindService failed", use)
    }
}
