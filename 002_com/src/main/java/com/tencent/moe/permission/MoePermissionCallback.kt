/*
 * Receives one granted or denied call per permission from MoePermissionUtils.
 */
package com.tencent.moe.permission

interface MoePermissionCallback {
    fun onGranted(permission:String)

    fun onDeny(permission:String)
}
