/*
 * Declares the native entry points: a handle is created first, passed to upload calls, then
 * destroyed.
 */
package com.tencent.ilink.loguploaderins

object IlinkLogUploaderInsJniInterface {
    @JvmName("aa") external fun createHandle(): Long
    @JvmName("ab") external fun destroyHandle(handle: Long)
    @JvmName("ac") external fun startUpload(handle: Long, loginfo: ByteArray)
    @JvmName("ad") external fun stopUpload(handle: Long)
}
