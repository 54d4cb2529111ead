/*
 * Lists the output formats a recording can take, each with its file extension and whether it holds
 * a single frame.
 */
package com.tencent.moe.record.data

enum class MODE {
    mp4,
    mp4_alpha,
    webp_video,
    webp,
    png,
    jpg,
    apng,
    gif,
    sharpp,
    seqframes;

    fun getFileFormatEndFix(): String {
        return when (this) {
            mp4 -> {
                "mp4"
            }
            mp4_alpha -> {
                "mp4"
            }
            webp_video -> "webp"
            webp -> "webp"
            png -> "png"
            jpg -> "jpg"
            apng -> "apng"
            gif -> "gif"
            seqframes -> ""
            sharpp -> "sharpp"
        }
    }

    /**
     * Only webp, png and jpg count as single-frame; webp_video, apng, gif, mp4 and the rest are
     * treated as multi-frame.
     */
    fun isSingleFrame(): Boolean {
        return this == webp || this == png || this == jpg
    }

    /**
     * Derived from isSingleFrame: for example, png gives 1 and gif gives -1.
     */
    fun toFrameCount(): Int {
        return if (isSingleFrame()) 1 else -1
    }
}
