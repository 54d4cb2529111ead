/*
 * Requests Android runtime permissions and routes each result back to the pending requests that
 * asked for it. buildReq stores a request in a shared pool, and request asks the system using a
 * fixed request code. The host Activity must forward onRequestPermissionsResult here, so matching
 * requests get their callbacks and leave the pool. hasPermission checks a single permission
 * against the Activity held by MoeFileInstance.
 */
package com.tencent.moe.permission

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import com.tencent.moe.file.MoeFileInstance
import java.util.HashSet

object MoePermissionUtils {

    /**
     * Results that carry any other code are ignored, so they are left to other callers.
     */
    private const val REQ_CODE = 9654836
    private val reqPool = HashSet<MoePermissionReq>()


    fun buildReq(permissions:Array<String>,callback:MoePermissionCallback):MoePermissionReq{
        val req = MoePermissionReq(permissions,callback)
        reqPool.add(req)
        return req
    }


    fun hasPermission(permission:String):Boolean{
        val context:Activity = MoeFileInstance.context
        // Below Android M permissions are granted at install time, so the check reports true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }
        return true
    }


    fun onRequestPermissionsResult(requestCode: Int, permissions:Array<String>,
                                   grantResults:IntArray
    ){
        if(requestCode!= REQ_CODE){
            return
        }
        if(permissions.isEmpty()){
            return
        }
        val dealSets = HashSet<MoePermissionReq>()
        permissions.forEachIndexed { i, permission ->
            val grantResult = grantResults[i]
            // Every pending request that lists this permission is told, so two requests for the
            // same permission both get the result.
            reqPool.forEach{ req->
                if(req.isTargetPermission(permission)){
                    if(grantResult== PackageManager.PERMISSION_GRANTED){
                        req.callback.onGranted(permission)
                    }else{
                        req.callback.onDeny(permission)
                    }
                    dealSets.add(req)
                }
            }
        }

        // Removal waits until the loop ends, so a request naming several permissions gets a call
        // for each, and the pool is not changed while it is being iterated.
        dealSets.forEach{
            reqPool.remove(it)
        }

    }




    fun request(req:MoePermissionReq){
        if(req.permissions.isEmpty()) {
            reqPool.remove(req)
            req.callback.onGranted("")
            return
        }
        val context:Activity = MoeFileInstance.context
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            context.requestPermissions(req.permissions, REQ_CODE)
        }
    }
}
