/*
 * Int-valued annotation, kept at runtime, that limits start-screen type parameters to four
 * constants: built-in video on a SurfaceTexture or a SurfaceView, a built-in picture, or a picture
 * from a path. StartUI maps each one to a view class.
 */
package com.tencent.moe.startui

import androidx.annotation.IntDef

@IntDef(
    StartUIType.VIDEO_BUILD_IN_TEXTURE,
    StartUIType.VIDEO_BUILD_IN_SURFACE,
    StartUIType.PICTURE_BUILD_IN,
    StartUIType.PICTURE_BY_PATH
)
@Retention(
    AnnotationRetention.RUNTIME
)
annotation class StartUIType {
    companion object {
        /**
         * 播放内置的视频，SurfaceTexture
         */
        const val VIDEO_BUILD_IN_TEXTURE = 0

        /**
         * 播放内置的视频，SurfaceView
         */
        const val VIDEO_BUILD_IN_SURFACE = 1

        /**
         * 播放内置的图片
         */
        const val PICTURE_BUILD_IN = 2

        /**
         * 播放路径下的图片
         */
        const val PICTURE_BY_PATH = 3
    }
}
