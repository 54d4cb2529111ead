/*
 * Copies a local picture or video into the device's shared media collection. saveMediaToAlbum
 * checks that the source exists and requests the storage write permission when it is missing.
 * saveMediaToAlbumInner then builds a timestamped name, inserts a MediaStore row and copies the
 * bytes into it. From Android Q on, the row is placed by relative path and kept pending until the
 * copy finishes. Before Q, a placeholder file under Pictures/MOE is created first, its path is
 * stored in the row, and the file is media-scanned after the copy. The caller learns the result
 * only through IMoeSaveToAlbumCallback.
 */
package com.tencent.moe.file

import android.content.ContentValues
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.tencent.moe.common.utils.NativeLog
import com.tencent.moe.mime.MimeTypesTools
import com.tencent.moe.permission.MoePermissionCallback
import com.tencent.moe.permission.MoePermissionUtils
import com.tencent.moe.utils.FileUtils
import java.io.File
import java.io.IOException

object MoeAlbumHelper {

    private const val TAG = "MoeAlbumHelper_"
    /**
     * Prefix of every saved file name, followed by the current time in milliseconds and the source
     * file's name.
     */
    const val MOE_PIC_FLAG = "MoeSavePic_"

    /**
     * Creates the empty placeholder file for pre-Q devices in a MOE folder under the public
     * Pictures directory, for videos as well. The path passes through FileUtils.recreateFilePath
     * before creation, and null is returned when createNewFile throws IOException.
     */
    private fun getDestFile(fileName: String, filePath: String, ext: String): File? {
        val externalStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
        val filePathDbr = File(externalStorageDir.absolutePath + "/MOE/")
        if (!filePathDbr.exists()) {
            filePathDbr.mkdirs()
        }

        val tasoPath = filePathDbr.absolutePath + "/" + fileName + ext
        val resultPath = FileUtils.recreateFilePath(tasoPath)
        val returnFile = File(resultPath)
        try {
            returnFile.createNewFile()
        } catch (e: IOException) {
            return null
        }

        return returnFile
    }

    //inner function to save file to album
    internal fun saveMediaToAlbumInner(filePath: String, callback: IMoeSaveToAlbumCallback) {
        var realFileName: String
        // The prefix and the millisecond count hold no dot, so the check below only asks whether
        // the source name has an extension. For example, a source named clip gets "." plus the
        // result of FileUtils.estimateFileType; if that returns mp4, realFileName ends in
        // clip.mp4.
        val defaultFileName = MOE_PIC_FLAG + System.currentTimeMillis() + "_" + FileUtils.getFileName(filePath)
        // ext stays empty when the name already has an extension, so fileName + ext in getDestFile
        // equals realFileName either way.
        var ext = ""
        if (defaultFileName.indexOf('.') < 0) {
            ext = "." + FileUtils.estimateFileType(filePath)
            realFileName = defaultFileName + ext
        } else {
            realFileName = defaultFileName
        }

        // get file attr: 0 is picture, 1 is video
        val fileType = FileUtils.getFileType(realFileName)
        NativeLog.i(TAG, "saveMediaToAlbumInner . fileName:$realFileName, fileType:$fileType")
        // Any type other than picture or video fails before MediaStore is touched.
        if (fileType != 1 && fileType != 0) {
            callback.saveToAlbumFailed()
            return
        }

        var destFile: File? = null
        var mediaUri: Uri? = null
        // Throws MoeFileNotInitException if MoeFileInstance.init was not called or its Activity
        // has been collected.
        val context = MoeFileInstance.context
        // Taken from realFileName, so an extension added above decides the MIME type.
        val mime = MimeTypesTools.getMimeType(context, realFileName)

        val values = ContentValues()
        // On Q and later the row stays pending, hidden from other apps, until the final update
        // clears the flag after a successful copy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.IS_PENDING, 1)
        }

        if (fileType == 0) {
            values.put(MediaStore.MediaColumns.TITLE, realFileName)
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, realFileName)
            values.put(MediaStore.Images.ImageColumns.DESCRIPTION, realFileName)
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
                NativeLog.i(TAG, "saveMediaToAlbumInner pic above Q")
            } else {
                NativeLog.i(TAG, "saveMediaToAlbumInner pic before Q")
                // The placeholder is created before the insert so the DATA column can name its
                // path.
                destFile = getDestFile(defaultFileName, filePath, ext)

                if (destFile == null) {
                    NativeLog.e(TAG, "saveMediaToAlbumInner pic . save file failed!")
                    callback.saveToAlbumFailed()
                    return
                }
                values.put(MediaStore.MediaColumns.DATA, destFile.absolutePath)
            }
            // insert can return null, which the shared check below treats as failure.
            mediaUri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)

        } else if (fileType == 1) {
            values.put(MediaStore.MediaColumns.TITLE, realFileName)
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, realFileName)
            values.put(MediaStore.Video.VideoColumns.DESCRIPTION, realFileName)
            values.put(MediaStore.MediaColumns.DATE_TAKEN, System.currentTimeMillis())
            values.put(MediaStore.MediaColumns.MIME_TYPE, mime)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES)
                NativeLog.i(TAG, "saveMediaToAlbumInner video above Q")
            } else {
                NativeLog.i(TAG, "saveMediaToAlbumInner video before Q")
                destFile = getDestFile(defaultFileName, filePath, ext)

                if (destFile == null) {
                    NativeLog.e(TAG, "saveMediaToAlbumInner video. save file failed!")
                    callback.saveToAlbumFailed()
                    return
                }
                values.put(MediaStore.MediaColumns.DATA, destFile.absolutePath)
            }
            mediaUri = context.contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values)
        }

        // Both a missing row and a failed byte copy take this path. destFile is non-null only on
        // pre-Q devices.
        if (mediaUri == null || !FileUtils.copyFileToMediaStore(context, filePath, mediaUri)) {
            NativeLog.e(TAG, "saveMediaToAlbumInner mediaUri:$mediaUri copyFileToMediaStore failed")
            // The row is removed with the delete overload available on every API level, and any
            // placeholder file is removed too.
            if (mediaUri != null) {
                context.contentResolver.delete(mediaUri, null, null)
            }
            destFile?.delete()
            callback.saveToAlbumFailed()
            return
        }

        // not in media database, need scan, will add the media file to the designed location in the
        // public shared storage area and make it visible to other apps.
        if (destFile != null) {
            MediaScannerConnection.scanFile(context, arrayOf(destFile.absolutePath), arrayOf(mime),
                { path, uri -> NativeLog.i(TAG, "saveMediaToAlbumInner Scanned:\n$path:\nuri=$uri") })
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Cleared so that the update sends only the pending flag and the expiry reset, not the
            // columns written at insert.
            values.clear()
            values.put(MediaStore.MediaColumns.IS_PENDING, 0)
            values.putNull(MediaStore.MediaColumns.DATE_EXPIRES)
            context.contentResolver.update(mediaUri, values, null, null)
        }
        NativeLog.i(TAG, "saveMediaToAlbumInner mediaUri:$mediaUri")
        callback.saveToAlbumSucceed()
    }

    /**
     * Save media to album
     * @param picPath
     * @param callback
     * call save file to album, requesting the write permission first if it is missing;
     * the result is reported through the callback.
     */
    fun saveMediaToAlbum(picPath: String, callback: IMoeSaveToAlbumCallback) {
        // file exists or not.
        val orgFile = File(picPath)
        // This runs before any permission prompt, so a missing file fails at once.
        if (!orgFile.exists()) {
            NativeLog.w(TAG, "saveMediaToAlbum $picPath not exists!")
            callback.saveToAlbumFailed()
            return
        }

        val hasPermission = MoePermissionUtils.hasPermission("android.permission.WRITE_EXTERNAL_STORAGE")

        if (hasPermission) {
            saveMediaToAlbumInner(picPath, callback)
        } else {
            // MoeFileInstance.onRequestPermissionsResult forwards platform permission results to
            // MoePermissionUtils. On a grant the save runs from onGranted; on a denial onDeny
            // reports failure.
            MoePermissionUtils.request(MoePermissionUtils.buildReq(arrayOf("android.permission.WRITE_EXTERNAL_STORAGE"),
                object : MoePermissionCallback {
                    override fun onDeny(permission: String) {
                        NativeLog.i(TAG, "onDeny $permission")
                        callback.saveToAlbumFailed()
                    }

                    override fun onGranted(permission: String) {
                        NativeLog.i(TAG, "onGranted $permission")
                        saveMediaToAlbumInner(picPath, callback)
                    }
                }))
        }
    }
}
