/*
 * Classifies files by extension or by their first two bytes, copies a local file into a content
 * URI, and derives display names and paths that do not collide. The extension table mFileType is
 * filled once by the object's init block and is afterwards only read by getFileType, which first
 * turns a path into an extension through getExtension. copyFileToMediaStore and estimateFileType
 * open their own streams and close them in finally blocks. Both turn an IOException into a false
 * or empty result rather than throwing.
 */
package com.tencent.moe.utils

import android.content.Context
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.text.TextUtils
import android.util.Log
import com.tencent.moe.common.utils.NativeLog
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.HashMap
import java.util.Locale

object FileUtils {
    private const val TAG = "FileUtils_"
    private const val BUFFER_SIZE = 4096

    /**
     * Maps a lowercase extension, with its leading dot, to a MoeFileConstants type. Keys must stay
     * lowercase because getFileType lowercases the extension before the lookup.
     */
    private var mFileType: HashMap<String, Int> = HashMap()

    // Files renamed to "<name>(n).apk.rename" are reported as ".apk.rename"
    private fun getExtension(uri: String?): String {
        if (uri == null) {
            return ""
        }
        var dot = -1
        var suffix = ""
        // For "clip.apk(2).rename", removing ".rename" gives "clip.apk(2)". Its last-dot suffix
        // ".apk(2)" loses its digits and parentheses to become ".apk", so ".apk.rename" is
        // returned. Any other stripped suffix, as in "clip.txt.rename", falls through and the
        // plain last-dot suffix ".rename" is used.
        if (uri.endsWith(".rename")) {
            var originalName = uri.replace(".rename", "")
            dot = originalName.lastIndexOf(".")
            // A ".rename" name with no other dot yields no extension at all.
            if (dot == -1) {
                return ""
            } else {
                val unknownSuffix = originalName.substring(dot)
                val number = "[0-9]*"
                val apkSuffix = unknownSuffix.replace(number.toRegex(), "").replace("(", "").replace(")", "")
                if (apkSuffix.equals(".apk", ignoreCase = true)) {
                    return ".apk.rename"
                }
            }
        }
        // A name with no dot gives an empty suffix, which getFileType maps to FILE_TYPE_OTHER.
        dot = uri.lastIndexOf(".")
        if (dot >= 0) {
            suffix = uri.substring(dot)
        }
        return suffix
    }

    private fun initFileType() {
        mFileType[".jpg"] = MoeFileConstants.FILE_TYPE_IMAGE
        mFileType[".jpeg"] = MoeFileConstants.FILE_TYPE_IMAGE
        mFileType[".png"] = MoeFileConstants.FILE_TYPE_IMAGE
        mFileType[".gif"] = MoeFileConstants.FILE_TYPE_IMAGE
        mFileType[".webp"] = MoeFileConstants.FILE_TYPE_IMAGE

        mFileType[".mpe"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".mpg"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".mpeg"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".3gp"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".asf"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".avi"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".m4u"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".m4v"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".mov"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".mp4"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".rmvb"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".wmv"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".vob"] = MoeFileConstants.FILE_TYPE_VIDEO
        mFileType[".mkv"] = MoeFileConstants.FILE_TYPE_VIDEO
    }

    /**
     * Runs once when the object is first accessed, so the table is full before any getFileType
     * call.
     */
    init {
        initFileType()
    }

    /**
     * Returns false for a null URI or a descriptor that cannot be opened. Otherwise it copies
     * srcFilePath into the URI, opened for read-write, in BUFFER_SIZE chunks. An IOException while
     * opening, reading, writing or closing either stream makes the result false.
     */
    fun copyFileToMediaStore(context: Context, srcFilePath: String?, mediaUri: Uri?): Boolean {
        if (mediaUri == null) {
            return false
        }

        var inStream: FileInputStream? = null
        var pfd: ParcelFileDescriptor? = null
        var outputStream: FileOutputStream? = null
        var success = true
        try {
            pfd = context.contentResolver.openFileDescriptor(mediaUri, "rw")
            if (pfd == null) {
                return false
            }

            outputStream = FileOutputStream(pfd.fileDescriptor)
            inStream = FileInputStream(srcFilePath)
            val buffer = ByteArray(BUFFER_SIZE)
            var len = inStream.read(buffer)
            while (len != -1) {
                outputStream.write(buffer, 0, len)
                len = inStream.read(buffer)
            }
            outputStream.flush()
        } catch (ignore: IOException) {
            // A missing source file or URI lands here as well, since FileNotFoundException is an
            // IOException.
            success = false
        } finally {
            inStream?.let {
                try {
                    it.close()
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                    success = false
                }
            }

            outputStream?.let {
                try {
                    it.close()
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                    success = false
                }
            }

            // A failure to close the descriptor is only printed and does not change the result.
            pfd?.let {
                try {
                    it.close()
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                }
            }
        }
        return success
    }

    /**
     * Reads at most the first two bytes. An empty file leaves the result "", and a one-byte file
     * leaves the second slot 0, so its code ends in "0".
     */
    fun estimateFileType(filePath: String): String {
        if (TextUtils.isEmpty(filePath)) {
            return ""
        }

        var type = ""
        var ins: FileInputStream? = null
        var exc: IOException? = null
        try {
            ins = FileInputStream(filePath)
            val b = ByteArray(2)
            if (ins.read(b) != -1) {
                type = estimateFileType(b)
            }
            ins.close()
        } catch (ignore: IOException) {
            exc = ignore
        } finally {
            // The error is logged rather than thrown, so callers see only the empty or partial
            // result.
            if (exc != null) {
                NativeLog.i(TAG, "[estimateFileType] file=$filePath, exc=$exc, stack=${Log.getStackTraceString(exc)}")
            }
            ins?.let {
                try {
                    it.close()
                } catch (ignore: IOException) {
                    ignore.printStackTrace()
                }
            }
        }
        return type
    }

    // Maps the decimal values of the leading header bytes to a file type
    private fun estimateFileType(buffer: ByteArray?): String {
        var fileType = if (buffer != null && buffer.size >= 2) {
            var fileCode = ""
            // Each byte is read unsigned and appended as decimal digits, so bytes 255 and 216 give
            // "255216", which maps to "jpg". The caller's two-byte buffer gives at most six
            // digits, which fits toInt.
            for (index in 0 until buffer.size) {
                fileCode += (buffer[index].toInt() and 0xFF)
            }
            when (fileCode.toInt()) {
                8075 -> "zip"
                8297 -> "rar"
                6677 -> "bmp"
                7173 -> "gif"
                7790 -> "exe"
                7784 -> "midi"
                8273 -> "webp"
                255216 -> "jpg"
                13780 -> "png"
                else -> "unknown_$fileCode"
            }
        } else {
            "unknown_"
        }

        return fileType
    }

    /**
     * Takes the text after the last '/' or '\', whichever comes later, then strips all leading
     * dots. For example, "/a/.cfg" gives "cfg", while "/a/" or "..." gives "InvalidName". An empty
     * path returns "".
     */
    fun getFileName(filePath: String): String {
        if (TextUtils.isEmpty(filePath)) {
            return ""
        }

        val len = filePath.length
        var begin = filePath.lastIndexOf('/')
        val begBack = filePath.lastIndexOf('\\')
        if (begBack > begin) {
            begin = begBack
        }
        var tagName = filePath.substring(if (begin >= 0) begin + 1 else 0, len)
        while (tagName.startsWith(".")) {
            val dot = "."
            // The regex "." matches any character, but the loop condition guarantees the first
            // character is a dot.
            tagName = tagName.replaceFirst(dot.toRegex(), "")
        }
        if (TextUtils.isEmpty(tagName)) {
            tagName = "InvalidName"
        }
        NativeLog.i(TAG, "filePath:$filePath, tagName:$tagName")
        return tagName
    }

    /**
     * Synchronized on the object, so lookups in mFileType are serialised.
     */
    @Synchronized
    fun getFileType(filePath: String): Int {
        val extension = getExtension(filePath)
        if (extension.length == 0) {
            return MoeFileConstants.FILE_TYPE_OTHER
        }

        val lowerExt = extension.lowercase(Locale.getDefault())
        if (mFileType.containsKey(lowerExt.lowercase(Locale.getDefault()))) {
            return mFileType[lowerExt.lowercase(Locale.getDefault())] ?: MoeFileConstants.FILE_TYPE_OTHER
        }
        return MoeFileConstants.FILE_TYPE_OTHER
    }

    /**
     * Returns path unchanged if nothing exists there. Otherwise it inserts "(n)" before the
     * extension, trying n = 1, 2, and so on until File.exists is false, so "/s/a.jpg" becomes
     * "/s/a(1).jpg", then "/s/a(2).jpg".
     */
    fun recreateFilePath(path: String): String {
        val pathSeparator = File.separatorChar
        var name = ""
        var suffix = ""
        var dir = ""

        val slash = path.lastIndexOf(pathSeparator)
        val dot = path.lastIndexOf(".")
        if (slash >= 0) {
            // dot > 0 keeps a leading dot as part of the name, and dot > slash ignores dots in
            // directory names.
            if (dot > 0 && dot > slash) {
                // name starts at the separator itself and dir stops just before it, so "$dir$name"
                // rebuilds the separator. For "/s/a.jpg", dir is "/s" and name is "/a".
                name = path.substring(slash, dot)
                suffix = path.substring(dot)
            } else {
                name = path.substring(slash)
            }
            dir = path.substring(0, slash)
        } else if (dot > 0) {
            name = path.substring(0, dot)
            suffix = path.substring(dot)
        } else {
            name = path
        }

        var recreateFilePath = path
        var num = 1
        var file = File(recreateFilePath)
        while (file.exists()) {
            recreateFilePath = "$dir$name($num)$suffix"
            file = File(recreateFilePath)
            num++;
        }

        return recreateFilePath
    }
}
