/*
 * Declares the calls a player must support to be driven by TMESPlayer: set a source, bind and
 * unbind a view, prepare, play and control playback, switch definition, read the video info and
 * duration, and release.
 */
package com.tencent.tme.player;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

/** A player implementation that {@link TMESPlayer} creates by its class name. */
public interface ITMESBasePlayer {
    /**
     * The parameters are varargs, so zero or more strings may be passed.
     */
    void init(String... params);

    void bindView(Activity activity, ViewGroup viewContainer);

    void unBindView(Activity activity, ViewGroup viewContainer);

    void prepareAsync();

    void pause();

    int play();

    void resume();

    void release();

    void seek(int progress);

    void stop();

    long getFileDuration();

    void setVideoControlCallback(TMEVideoPlayControlCallback callback);

    void setVideoLogCallback(TMEVideoPlayLogCallback callback);

    void setDataSource(TMESPlayerSource playerSource);

    void switchDefinition(TMESPlayerSource playerSource);

    List<TMESVideoInfo> getVideoInfoList();

    TMESVideoInfo getPlayVideoInfo();

    void setVolume(float volume);
}
