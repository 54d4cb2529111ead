/*
 * Pairs a native handle with an uploader that issues calls on it.
 */
package com.tencent.ilink.loguploaderins

import com.tencent.ilink.loguploaderins.manager.IlinkLogUploaderIns

class IlinkloguploaderInterfaceManager(val handle: Long) {
    val ilinkLogUploaderIns: IlinkLogUploaderIns = IlinkLogUploaderIns(handle)
}
