/*
 * Connects the app to the WVA app SDK. It reads the framework version and run state, converts
 * paths, sends app events and passes host events to one registered IWVAEventListener.
 * startReceiveEvent registers this object with the SDK, and stopReceiveEvent clears it. In
 * between, onHostEvent forwards each event to the listener last given to setListener.
 * updateLoginVAInfo uses reflection to write a string into a static field of a runtime class, and
 * it caches the Class and Field for later calls.
 */
package com.tencent.letsgo.wva

import com.tencent.moe.common.thread.TaskExecutor
import com.tencent.moe.common.utils.NativeLog
import com.tencent.wva.app.sdk.WVAAppSDK
import com.tencent.wva.app.sdk.WVAAppSDKProvider

import java.lang.reflect.Field

/**
 * WVALesGoManager Manager
 */
object WVALesGoManager : WVAAppSDK.HostEventListener {

    private const val TAG = "WVALesGoManager_"

    private const val CLASS_NAME_ShadowVAInfo = "com.tencent.shadow.core.runtime.util.ShadowVAInfo"

    /**
     * Holds only one listener: each setListener replaces it, and null stops forwarding.
     */
    private var mListener: IWVAEventListener? = null

    /**
     * These are filled on the first successful updateLoginVAInfo lookup and reused after that.
     */
    private var mClassShadowVAInfo: Class<*>? = null
    private var mField: Field? = null

    fun getVersionInfo(): String {
        val version = WVAAppSDKProvider.get().frameworkVersion
        return "$version"
    }

    fun setListener(listener: IWVAEventListener?) {
        mListener = listener
    }

    fun convertToHostPath(originPath: String?) : String {
        // Null or empty input returns "" without calling the SDK.
        if (originPath == null || originPath.isEmpty()) {
            return ""
        }
        var resultPath: String = originPath
        try {
            resultPath = WVAAppSDKProvider.get().convertToHostPath(originPath)
        } catch (e: Exception) {
            NativeLog.e(TAG, "convert path failed.", e)
        }
        return resultPath
    }
    fun getExternalLogFuncPtr() : Long {
        return WVAAppSDKProvider.get().externalLogFunc
    }

    // Writes vaInfo into the static field ShadowVAInfo.sVAInfo via reflection
    fun updateLoginVAInfo(vaInfo: String?): String {
        try {
            val uClass = mClassShadowVAInfo ?: Class.forName(CLASS_NAME_ShadowVAInfo).also {
                mClassShadowVAInfo = it
            }
            // If forName or getField cannot find its target, it throws; the catch below logs this,
            // and the method returns "".
            uClass ?: return "target class $CLASS_NAME_ShadowVAInfo not found."
            val uField = mField ?: uClass.getField("sVAInfo").also {
                mField = it
            }
            uField ?: return "target field sVAInfo not found."
            uField.isAccessible = true
            // The null receiver is used because the field is static, and a null vaInfo is written
            // as null.
            uField.set(null, vaInfo)
            NativeLog.i(TAG, "updateLoginVAInfo done.")
        } catch (e: Throwable) {
            NativeLog.w(TAG, "updateLoginVAInfo failed", e)
        }
        return ""
    }

    fun isRunningOnWVA() : Boolean {
        val result = WVAAppSDKProvider.get().isRunInWVA
        NativeLog.i(TAG, "isRunningOnWVA result:$result")
        return result
    }

    fun startReceiveEvent() {
        NativeLog.i(TAG, "startReceiveEvent.")
        WVAAppSDKProvider.get().setHostEventListener(this)
    }

    fun stopReceiveEvent() {
        NativeLog.i(TAG, "stopReceiveEvent.")
        WVAAppSDKProvider.get().setHostEventListener(null)
    }

    /**
     * 发送事件给 WVA
     */
    fun sendEventToWVA(eventName: String?, eventData: String?, sync: Boolean) {
        NativeLog.i(TAG, "sendEventToWVA eventName:$eventName, eventData:$eventData, sync:$sync in.")
        // With sync set, the event is sent on the calling thread; otherwise it is posted to a
        // background thread. Null name or data are sent as "".
        if (sync) {
            WVAAppSDKProvider.get().sendAppEvent(eventName ?: "", eventData ?: "")
            NativeLog.i(TAG, "sendEventToWVA eventName:$eventName done.")
        } else {
            TaskExecutor.get().exeOnSubThread {
                NativeLog.i(TAG, "sendEventToWVA async eventName:$eventName in.")
                WVAAppSDKProvider.get().sendAppEvent(eventName ?: "", eventData ?: "")
                NativeLog.i(TAG, "sendEventToWVA async eventName:$eventName done.")
            }
        }
    }

    override fun onHostEvent(event: String?, data: String?) {
        NativeLog.i(TAG, "onHostEvent event:$event, data:$data, mListener:$mListener")
        // Null values become "" to fit the listener's non-null parameters, and the event is
        // dropped when no listener is set.
        mListener?.onHostEvent(event ?: "", data ?: "")
    }

}
