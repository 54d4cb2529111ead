/*
 * Keeps one binding to the music app's API service and queues callers until the binder arrives.
 * ensureQQMusicBind answers at once when the API is held; otherwise it queues the callback and
 * binds only if no bind is in flight. The connection callback or a failed bind then drains the
 * queue, and unBindQQMusic resets the API, the bound flag and the queue so the next ensure call
 * starts over.
 */
package com.tencent.zplan.qqmusic.helper

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder

import com.tencent.qqmusic.third.api.contract.IQQMusicApi
import com.tencent.zplan.qqmusic.auth.QQMusicConstant
import com.tencent.zplan.qqmusic.util.LoggerTool

/**
 * Any throw, such as unbinding a connection that is no longer registered, is only logged and never
 * reaches the caller.
 */
fun Context.unbindServiceSafe(conn: ServiceConnection) {
    try {
        this.unbindService(conn)
    } catch (use: Throwable) {
        LoggerTool.e("QQMusic_ApiWrapperCommExt", "unbindService failed", use)
    }
}

/**
 * Binds the music app's API service (package QQ_MUSIC_PACKAGE_NAME, action QQ_MUSIC_API_SERVICE) and
 * hands out its API once connected.
 */
class QPlayBindHelper(val context: Context) {

    companion object {
        private const val TAG = "QQMusic_QPlayBindHelper"
    }

    private var qqMusicApi: IQQMusicApi? = null
    /**
     * True from a successful bindService until disconnect or unbind; while true, further ensure
     * calls only queue and do not bind again.
     */
    private var bound = false
    private val pending = ArrayList<(Boolean) -> Unit>()

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            // A null binder yields a null API, so the waiting callers receive false.
            qqMusicApi = IQQMusicApi.Stub.asInterface(service)
            LoggerTool.i(TAG, "onServiceConnected - $name, api= $qqMusicApi")
            notifyPending(qqMusicApi != null)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            LoggerTool.i(TAG, "onServiceDisconnected - $name")
            qqMusicApi = null
            // Unbinding and clearing the flag let the next ensureQQMusicBind issue a fresh bind
            // instead of waiting on this dead connection.
            if (bound) {
                context.unbindServiceSafe(this)
            }
            bound = false
        }
    }

    private fun notifyPending(succeed: Boolean) {
        // Copying and clearing before invoking means a callback that calls ensureQQMusicBind again
        // is queued for the next outcome and is not run in this loop.
        val callbacks = ArrayList(pending)
        pending.clear()
        for (callback in callbacks) {
            callback(succeed)
        }
    }

    fun getQQMusicApi(): IQQMusicApi? = qqMusicApi

    fun ensureQQMusicBind(callback: (Boolean) -> Unit) {
        if (qqMusicApi != null) {
            callback(true)
            return
        }
        pending.add(callback)
        if (bound) {
            return
        }
        val intent = Intent(QQMusicConstant.QQ_MUSIC_API_SERVICE).setPackage(QQMusicConstant.QQ_MUSIC_PACKAGE_NAME)
        bound = try {
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            LoggerTool.e(TAG, "bindService failed", e)
            false
        }
        LoggerTool.i(TAG, "ensureQQMusicBind, bound= $bound")
        // Nothing will call back after a false or throwing bindService, so every queued callback,
        // including earlier ones, gets false now.
        if (!bound) {
            notifyPending(false)
        }
    }

    /** Starts the music app's process first (it may not be running), then binds. */
    fun ensureQQMusicBindByStartProcess(callback: (Boolean) -> Unit) {
        // A missing launch intent or a failed start still goes on to the bind attempt.
        if (qqMusicApi == null && !bound) {
            context.packageManager.getLaunchIntentForPackage(QQMusicConstant.QQ_MUSIC_PACKAGE_NAME)?.let {
                it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                try {
                    context.startActivity(it)
                } catch (e: Exception) {
                    LoggerTool.e(TAG, "start music app failed", e)
                }
            }
        }
        ensureQQMusicBind(callback)
    }

    /** The service died: forget it, so that the next call binds again. */
    fun doWhenServiceDeadError() {
        LoggerTool.e(TAG, "doWhenServiceDeadError")
        unBindQQMusic()
    }

    fun unBindQQMusic() {
        if (bound) {
            context.unbindServiceSafe(connection)
        }
        bound = false
        qqMusicApi = null
        // Callbacks dropped here are never invoked.
        pending.clear()
    }
}
