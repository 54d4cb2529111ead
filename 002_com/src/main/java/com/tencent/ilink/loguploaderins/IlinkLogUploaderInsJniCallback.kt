/*
 * Routes native upload-complete events to Kotlin: a map from native handle to manager lets each
 * event reach that manager's uploader callback.
 */
package com.tencent.ilink.loguploaderins

import com.tencent.ilink.loguploaderins.manager.IlinkLogUploaderIns

object IlinkLogUploaderInsJniCallback {
    @JvmStatic
    var instances: HashMap<Long, IlinkloguploaderInterfaceManager> = hashMapOf()

    @JvmStatic
    fun onUploadLogCompleteEvent(handle: Long, errcode: Int) {
        // Events for unregistered handles or unset callbacks are dropped.
        instances[handle]?.ilinkLogUploaderIns?.callback?.onUploadLogCompleteEvent(errcode)
    }

    @JvmStatic
    fun registerInstance(handle: Long, instance: IlinkloguploaderInterfaceManager) {
        // Each handle registers once.
        if (instances.containsKey(handle)) {
            throw AssertionError("Assertion failed")
        }
        instances[handle] = instance
    }

    @JvmStatic
    fun unregisterInstance(handle: Long) {
        instances.remove(handle)
    }
}
