/*
 * Provides media file helpers: a fixed temporary MP4 path and a PNG capture dump. init resets the
 * picture counter and recreates the capture folder under the external cache. savePic then builds
 * each raw pixel buffer into a bitmap on a background thread, flips it vertically and writes it as
 * a numbered PNG into that folder.
 */
package com.tencent.timi.live.utils

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import androidx.annotation.Keep

import com.tencent.moe.common.thread.TaskExecutor
import com.tencent.moe.common.utils.NativeLog
import com.tencent.timi.live.GameLiveInstance

import java.io.File
import java.io.FileOutputStream
import java.nio.ByteBuffer
import java.util.concurrent.atomic.AtomicInteger

@Keep
object MediaUtils {
    private const val TAG = "MediaUtils_"
    private const val PIC_DIR = "capture_test"
    /**
     * Atomic so that capture tasks running on sub threads each take a distinct file number; after
     * init the files are named 0.png, 1.png and so on.
     */
    private val picIndex = AtomicInteger(0)

    private fun getDir(ctx: Context) = ctx.externalCacheDir?.absolutePath + File.separator + PIC_DIR
    private fun getNextPicPath(ctx: Context) =
        getDir(ctx) + File.separator + picIndex.getAndIncrement() + ".png"

    private fun saveBitmapToFile(bitmap: Bitmap, filePath: String) {
        NativeLog.i(TAG, "saveBitmapToFile $filePath")
        val fos = FileOutputStream(filePath)
        bitmap.compress(Bitmap.CompressFormat.PNG, 0, fos)
        fos.close()
        // Recycles the bitmap it was given, so the caller must not use that bitmap after this
        // call.
        bitmap.recycle()
    }

    fun getTempMp4FilePath(): String {
        // Falls back to the internal cache dir when the external one is unavailable; the file name
        // is fixed, so every call returns the same path.
        return (GameLiveInstance.context.externalCacheDir ?: GameLiveInstance.context.cacheDir).absolutePath +
                File.separator + "temp.mp4"
    }

    fun init(context: Context) {
        picIndex.set(0)
        val dir = File(getDir(context))
        dir.delete()
        dir.mkdirs()
    }


    fun savePic(width: Int, height: Int, data: ByteBuffer) {
        TaskExecutor.get().exeOnSubThread {
            val context: Activity = GameLiveInstance.context
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            // Rewinds so copying starts at the buffer's first byte; with ARGB_8888 the buffer
            // needs width*height*4 bytes, for example 4,000 for 50x20.
            data.rewind()
            bitmap.copyPixelsFromBuffer(data)

            // 翻转bitmap
            val matrix = Matrix()
            matrix.setScale(1F, -1F)
            val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)

            saveBitmapToFile(newBitmap, getNextPicPath(context))
        }
    }


}
