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

    // the player view and the video platform's infos that tmes.player.SuperPlayer asks for
    public static com.tencent.superplayer.view.ISPlayerVideoView createPlayerVideoView(Context context, boolean useTextureView) {
        return new com.tencent.superplayer.view.SPlayerVideoView(context);
    }

    public static SuperPlayerVideoInfo createVideoInfoForTVideo(String vid) {
        return new SuperPlayerVideoInfo(null, vid, 0, 0, null);
    }

    public static SuperPlayerVideoInfo createVideoInfoForTVideo(String vid, String cookie) {
        SuperPlayerVideoInfo info = createVideoInfoForTVideo(vid);
        info.setTVideoLoginCookie(cookie);
        return info;
    }
}
