/*
 * Passes login results (success with an internal-login flag, failure, logout) to the callbacks
 * held in one shared ListenerMgr. Each notify method wraps the matching callback method in a
 * one-off notifier and hands it to startNotify.
 */
package com.tencent.paysdk.util

import com.tencent.paysdk.jsbridge.api.IAuthSdkLoginCallback

import kotlin.jvm.JvmStatic

object LoginNotifyHelper {
    /**
     * One instance, since the object is a singleton, is shared by register, unregister and all
     * three notify methods.
     */
    private val sListenerMgr = ListenerMgr<IAuthSdkLoginCallback>()

    @JvmStatic
    fun register(iAuthSdkLogin: IAuthSdkLoginCallback) {
        sListenerMgr.register(iAuthSdkLogin)
    }

    @JvmStatic
    fun unregister(iAuthSdkLogin: IAuthSdkLoginCallback) {
        sListenerMgr.unregister(iAuthSdkLogin)
    }

    fun notifyLoginSuc(isInternalLogin: Boolean) {
        val notifyCall = object : ListenerMgr.INotifyCallback<IAuthSdkLoginCallback> {
            override fun onNotify(callback: IAuthSdkLoginCallback?) {
                // The anonymous notifier captures isInternalLogin, and the safe call skips a null
                // callback instead of throwing.
                callback?.onLoginSuc(isInternalLogin)
            }
        }
        sListenerMgr.startNotify(notifyCall)
    }

    fun notifyLoginFailed() {
        val notifyCall = object : ListenerMgr.INotifyCallback<IAuthSdkLoginCallback> {
            override fun onNotify(callback: IAuthSdkLoginCallback?) {
                callback?.onLoginFailed()
            }
        }
        sListenerMgr.startNotify(notifyCall)
    }

    fun notifyLoginOut() {
        val notifyCall = object : ListenerMgr.INotifyCallback<IAuthSdkLoginCallback> {
            override fun onNotify(callback: IAuthSdkLoginCallback?) {
                callback?.onLoginOut()
            }
        }
        sListenerMgr.startNotify(notifyCall)
    }
}
