package com.tencent.ilink.loguploaderins.manager

import com.tencent.ilink.loguploaderins.IlinkLogUploaderInsJniInterface

class IlinkLogUploaderIns(private val handle: Long) {
    var callback: Callback? = null
    //Creates a new native log uploader instance and returns its handle
    fun createIlinkLogUploaderIns(): Long {
        // Returns a new handle that is neither stored nor registered; this instance keeps its
        // constructor handle.
        return IlinkLogUploaderInsJniInterface.createHandle()
    }

    //Called when logs need to be uploaded
    fun startUploadLog(loginfo: ByteArray) {
        // Completion is reported through callback, if one is set.
        IlinkLogUploaderInsJniInterface.startUpload(handle, loginfo)
    }

    //Called when need to stop upload logs
    fun stopUploadLog() {
        IlinkLogUploaderInsJniInterface.stopUpload(handle)
    }

    //Log uploader callback, implemented by the caller
    interface Callback {
        fun onUploadLogCompleteEvent(errcode: Int)
    }
}
