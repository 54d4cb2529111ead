/*
 * Pairs requested permission names with a callback; results are matched by name.
 */
package com.tencent.moe.permission

class MoePermissionReq(
    val permissions: Array<String>,
    val callback:MoePermissionCallback
) {
    fun isTargetPermission(permission:String):Boolean{
        return permissions.contains(permission)
    }
}
