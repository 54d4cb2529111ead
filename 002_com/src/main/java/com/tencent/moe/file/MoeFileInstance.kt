/*
 * Entry point for saving media. It holds a weak reference to the host Activity, which
 * MoeAlbumHelper reads through context, and relays permission results to MoePermissionUtils. init
 * must run before any save, or context throws.
 */
package com.tencent.moe.file

import android.app.Activity
import com.tencent.moe.permission.MoePermissionUtils
import com.tencent.moe.utils.MoeFileNotInitException
import java.lang.ref.WeakReference

object MoeFileInstance {

    private const val TAG = "MoeFileInstance_"
    private var mContext: WeakReference<Activity>? = null

    val context: Activity
    get() = mContext?.get() ?: throw MoeFileNotInitException()

    fun init(context: Activity) {
        mContext = WeakReference(context)
    }

    /**
     * Null arrays are dropped, and null permission names become empty strings to fit the non-null
     * array that MoePermissionUtils takes.
     */
    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>?, grantResults: IntArray?) {
        if (permissions == null || grantResults == null) {
            return
        }
        MoePermissionUtils.onRequestPermissionsResult(requestCode, Array(permissions.size) { permissions[it] ?: "" }, grantResults)
    }

    fun saveMediaToAlbum(picPath: String, callback: IMoeSaveToAlbumCallback) {
        MoeAlbumHelper.saveMediaToAlbum(picPath, callback)
    }
}
