/*
 * Creates a new VideoInfo for live or on-demand playback, setting its player type and only the
 * fields that type uses; the other type's fields stay as constructed.
 */
package com.tencent.paysdk.data

/**
* [视频信息生成工厂，根据直播和点播分别创建VideoInfo对象]
*/
object VideoInfoFactory {
    /**
     * JvmStatic lets Java code call this as a static method, without going through INSTANCE.
     */
    @JvmStatic
    fun buildLiveVideoInfo(pid: String, chid: String, preTime: Long, previewCount: Long, restPreviewCount: Long,
        isMainCamera: Boolean): VideoInfo {
        return VideoInfo().apply {
            this.playerType = VideoInfo.PlayerType.LIVE
            this.pid = pid
            this.chid = chid
            this.preTime = preTime
            this.previewCount = previewCount
            this.restPreviewCount = restPreviewCount
            this.isMainCamera = isMainCamera
        }
    }

    @JvmStatic
    fun buildVodVideoInfo(vid: String, cid: String, lid: String, title: String, preTime: Long,
        startPreviewTime: Long): VideoInfo {
        // Unlike the live builder, no pid, chid or preview counts are set here.
        return VideoInfo().apply {
            this.playerType = VideoInfo.PlayerType.VOD
            this.vid = vid
            this.cid = cid
            this.lid = lid
            this.preTime = preTime
            this.title = title
            this.startPreviewTime = startPreviewTime
        }
    }
}
