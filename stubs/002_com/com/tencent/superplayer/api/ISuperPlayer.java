/*
 * Stand-in for the maker's video player SDK (not served; the decoder and renderer are not rebuilt): the
 * player's interface, the members that the code calls. SuperPlayerFactory makes the one implementation,
 * StandInPlayer. Other callers add the members they use here.
 */
package com.tencent.superplayer.api;

import android.content.Context;
import android.view.Surface;

import com.tencent.thumbplayer.api.TPAudioFrameBuffer;
import com.tencent.thumbplayer.api.TPOptionalParam;
import com.tencent.thumbplayer.api.TPTrackInfo;
import com.tencent.thumbplayer.api.TPVideoFrameBuffer;

import java.util.ArrayList;
import java.util.List;

public interface ISuperPlayer {
    interface OnVideoPreparedListener {
        void onVideoPrepared(ISuperPlayer player);
    }

    interface OnCompletionListener {
        void onCompletion(ISuperPlayer player);
    }

    interface OnErrorListener {
        boolean onError(ISuperPlayer player, int module, int errorType, int errorCode, String extraInfo);
    }

    interface OnInfoListener {
        boolean onInfo(ISuperPlayer player, int what, long arg1, long arg2, Object extraObject);
    }

    interface OnSeekCompleteListener {
        void onSeekComplete(ISuperPlayer player);
    }

    interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(ISuperPlayer player, int width, int height);
    }

    interface OnAudioFrameOutputListener {
        void onAudioFrameOutput(TPAudioFrameBuffer frame);
    }

    interface OnVideoFrameOutputListener {
        void onVideoFrameOutput(TPVideoFrameBuffer frame);
    }

    interface OnTVideoNetInfoListener {
        void onTVideoNetInfoUpdate(ISuperPlayer player, TVideoNetInfo netInfo);
    }

    interface OnDefinitionInfoListener {
        void onDefinitionInfoUpdate(ISuperPlayer player, String currentDefinition, ArrayList<String> definitions);
    }

    void setOnVideoPreparedListener(OnVideoPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setOnSeekCompleteListener(OnSeekCompleteListener listener);

    void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener);

    void setOnAudioFrameOutputListener(OnAudioFrameOutputListener listener);

    void setOnVideoFrameOutputListener(OnVideoFrameOutputListener listener);

    void setOnTVideoNetInfoUpdateListener(OnTVideoNetInfoListener listener);

    void setOnDefinitionInfoListener(OnDefinitionInfoListener listener);

    void setPlayerOptionalParamList(List<TPOptionalParam> params);

    void openMediaPlayer(Context context, SuperPlayerVideoInfo videoInfo, long startPositionMs, SuperPlayerOption option);

    void setSurface(Surface surface);

    void start();

    void pause();

    void seekTo(int positionMs);

    void stop();

    void reset();

    void release();

    void setLoopback(boolean loopback);

    void setPlaySpeedRatio(float ratio);

    void switchDefinition(String definition, int switchMode);

    void switchDefinitionForUrl(String url, int definition);

    void selectTrack(int trackIndex, long opaque);

    void deselectTrack(int trackIndex, long opaque);

    int getCurrentPlayerState();

    long getCurrentPositionMs();

    long getDurationMs();

    int getVideoWidth();

    int getVideoHeight();

    TPTrackInfo[] getTrackInfo();

    SuperPlayerMediaInfo getMediaInfo();

    // the members the seamless hand-off's player proxy forwards (SPIpcSeamlessRemotePlayerProxy)
    com.tencent.superplayer.view.ISPlayerVideoView getVideoView();

    String getToken();

    void addExtReportData(String key, String value);

    void addExtReportData(java.util.Map<String, String> data);

    int getBufferPercent();

    long getFileSizeBytes();

    String getStreamDumpInfo();

    int getVideoRotation();

    boolean isBuffering();

    boolean isLoopBack();

    boolean isOutputMute();

    boolean isPausing();

    boolean isPlaying();

    void onPrePlayViewShow();

    void pauseDownload();

    void resumeDownload();

    void seekTo(int positionMs, int mode);

    void selectProgram(int programIndex, long programId);

    void setBusinessDownloadStrategy(int minBufferMs, int maxBufferMs, int minPreloadMs, int maxPreloadMs);

    void setLoopback(boolean loopback, long startPositionMs, long endPositionMs);

    void setLoopback(boolean loopback, long startPositionMs, long endPositionMs, int mode);

    void setOutputMute(boolean mute);

    void setPlayerActive();

    void setReportContentId(String contentId);

    void setXYaxis(int type);

    // the members tmes.player.SuperPlayer calls
    default void openMediaPlayer(Context context, SuperPlayerVideoInfo videoInfo, long startPositionMs) {
        openMediaPlayer(context, videoInfo, startPositionMs, null);
    }

    void updatePlayerVideoView(com.tencent.superplayer.view.ISPlayerVideoView videoView);
}
