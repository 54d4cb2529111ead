/*
 * Holds the integer codes that FileUtils.getFileType returns for images, videos and everything
 * else, plus a directory name.
 */
package com.tencent.moe.utils

class MoeFileConstants {

    companion object {
        const val MEDIA_STORAGE_IMAGE_DIR = "MOE"

        // Photo
        const val FILE_TYPE_IMAGE = 0

        // Video
        const val FILE_TYPE_VIDEO = 1

        /**
         * Returned for an empty or unmapped extension, including ".apk.rename".
         */
        const val FILE_TYPE_OTHER = -1
    }
}
