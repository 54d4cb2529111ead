package com.tencent.moe.startui

/**
 * Constant string keys, kept in a companion object, for start-screen options: video and image
 * info, image path, two durations, auto removal and debug.
 */
class StartUIKey {
    companion object {
        const val STARTUP_VIDEO_INFO = "startup_logo_video"
        const val STARTUP_IMAGE_INFO = "startup_logo_image"
        const val IMAGE_PATH = "image_path"
        const val IMG1_DURATION = "img1_duration"
        const val IMG2_DURATION = "img2_duration"
        const val AUTO_REMOVE = "auto_remove"
        const val OPEN_DEBUG = "open_debug"
    }
}
