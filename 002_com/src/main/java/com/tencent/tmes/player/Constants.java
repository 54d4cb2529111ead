/*
 * Shared constants: integer codes for the two kinds of video source, and string tags for playback
 * URL formats, where the default is flv.
 */
package com.tencent.tmes.player;

public class Constants {
    public static class VidType {
        public static final int TX_VIDEO = 1;		 //云视频vid
        public static final int TX_CLOUD = 2;        //云导播台 进流地址
    }

    /**
     * 播放url类型
     */
    public static final String URL_TYPE_DEF = "flv";
    public static final String URL_TYPE_FLV = "flv";
    public static final String URL_TYPE_HLS = "hls";
}
