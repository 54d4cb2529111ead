/*
 * Keeps the latest manager: create gets a native handle, wraps it and registers it for native
 * events; delete destroys and unregisters the handle.
 */
package com.tencent.ilink.loguploaderins

import com.tencent.ilink.loguploaderins.manager.IlinkLogUploaderIns

object IlinkloguploaderManager {

    /**
     * Holds only the latest created manager; reading it before any create throws
     * UninitializedPropertyAccessException.
     */
    lateinit var ilinkloguploaderInterfaceManager :IlinkloguploaderInterfaceManager

    //Creates a instance and return the reference for it
    fun createIlinkloguploaderInterfaceManager() :IlinkloguploaderInterfaceManager
    {
        val handle = IlinkLogUploaderInsJniInterface.createHandle()
        ilinkloguploaderInterfaceManager =  IlinkloguploaderInterfaceManager(handle)
        // Registering a handle already in the map throws an AssertionError.
        IlinkLogUploaderInsJniCallback.registerInstance(handle, ilinkloguploaderInterfaceManager)
        return ilinkloguploaderInterfaceManager
    }

    //Delete the instance ilinkloguploaderInterfaceManager
    fun deleteIlinkloguploaderInterfaceManager(ilinkloguploaderInterfaceManager: IlinkloguploaderInterfaceManager)
    {
        IlinkLogUploaderInsJniInterface.destroyHandle(ilinkloguploaderInterfaceManager.handle)
        IlinkLogUploaderInsJniCallback.unregisterInstance(ilinkloguploaderInterfaceManager.handle)
    }

    //Set callbacks in IlinkloguploaderInterfaceManager
    fun setIlinkLogUploaderInsCallback(callback :IlinkLogUploaderIns.Callback?)
    {
        // Sets the callback on the most recently created manager, not on one passed in.
        ilinkloguploaderInterfaceManager.ilinkLogUploaderIns.callback = callback
    }
}
