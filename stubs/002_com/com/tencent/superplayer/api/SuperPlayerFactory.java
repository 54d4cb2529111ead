/*
 * Stand-in for the maker's video player SDK (not served): makes players (StandInPlayer) and video infos.
 */
package com.tencent.superplayer.api;

import android.content.Context;

public class SuperPlayerFactory {
    public static ISuperPlayer createMediaPlayer(Context context, int sceneId, Object videoView) {
        return new StandInPlayer();
    }

    public static SuperPlayerVideoInfo createVideoInfoForUrl(String url, int format, String fileId) {
        return new SuperPlayerVideoInfo(url, null, 0, format, fileId);
    }

    public static SuperPlayerVideoInfo createVideoInfoForTVideo(int platform, String vid) {
        return new SuperPlayerVideoInfo(null, vid, platform, 0, null);
    }
}
