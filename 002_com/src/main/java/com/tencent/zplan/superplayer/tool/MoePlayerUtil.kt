/*
 * Swaps the red and blue bytes of each four-byte pixel in place, turning RGBA data into BGRA. It
 * logs an error through the player log listener when the buffer length is not a positive multiple
 * of four.
 */
package com.tencent.zplan.superplayer.tool

object MoePlayerUtil {

    private const val TAG = "SPPlayerNativeInstance_Util"

    private val playerLogImpl = SPPlayerNativeLogImpl()

    fun convertRGBA2BGRA(pixels: ByteArray): ByteArray {
        // A 6-byte buffer fails the modulo test and comes back unconverted, as does an empty one.
        if (pixels.size < 4 || pixels.size % 4 != 0) {
            playerLogImpl.e(TAG, "convertRGBA2BGRA exit due to pixel error")
            return pixels
        }
        var i = 0
        while (i <= pixels.size - 4) { //r g b a
            val r = pixels[i]
            val g = pixels[i + 1]
            val b = pixels[i + 2]
            val a = pixels[i + 3]

            pixels[i] = b
            pixels[i + 1] = g
            pixels[i + 2] = r
            pixels[i + 3] = a

            i += 4
        }

        // This is the argument array itself, so every holder of it sees the swapped bytes.
        return pixels
    }
}
