package com.tencent.tme.player;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.tme.log.TMELog;

import java.util.ArrayList;
import java.util.List;

/**
 * The player front: it creates the implementation named by its class name (an
 * {@link ITMESBasePlayer}), hands it the configuration, and passes each call on. It reports the
 * states of the calls made on it (Preparing, Playing, UserPaused, Stopped) to the control
 * callback; the implementation reports its own (Prepared, Complete, Error) and its events. If the
 * class can't be created, every call does nothing.
 */
public class TMESPlayer {
    private static final String TAG = "TMESPlayer";

    private ITMESBasePlayer mPlayer;
    private TMEVideoPlayControlCallback mControlCallback;

    public TMESPlayer(String playerClass, String[] params) {
        try {
            mPlayer = (ITMESBasePlayer) Class.forName(playerClass).getDeclaredConstructor().newInstance();
            mPlayer.init(params);
        } catch (Exception e) {
            TMELog.e(TAG, "can't create player " + playerClass + ": " + e);
            mPlayer = null;
        }
    }

    private void onState(TMEPlayerState state) {
        if (mControlCallback != null) {
            mControlCallback.onState(state, null);
        }
    }

    public void bindView(Activity activity, ViewGroup viewGroup) {
        if (mPlayer != null) {
            mPlayer.bindView(activity, viewGroup);
        }
    }

    public void setVideoControlCallback(TMEVideoPlayControlCallback callback) {
        mControlCallback = callback;
        if (mPlayer != null) {
            mPlayer.setVideoControlCallback(callback);
        }
    }

    public void setVideoLogCallback(TMEVideoPlayLogCallback callback) {
        if (mPlayer != null) {
            mPlayer.setVideoLogCallback(callback);
        }
    }

    public void setDataSource(TMESPlayerSource source) {
        if (mPlayer != null) {
            mPlayer.setDataSource(source);
        }
    }

    public void prepareAsync() {
        if (mPlayer != null) {
            onState(TMEPlayerState.Preparing);
            mPlayer.prepareAsync();
        }
    }

    /** Returns the implementation's result (0 when playback starts), -1 without a player. */
    public int play() {
        if (mPlayer == null) {
            return -1;
        }
        int ret = mPlayer.play();
        if (ret == 0) {
            onState(TMEPlayerState.Playing);
        }
        return ret;
    }

    public void resume() {
        if (mPlayer != null) {
            mPlayer.resume();
            onState(TMEPlayerState.Playing);
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            onState(TMEPlayerState.UserPaused);
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
            onState(TMEPlayerState.Stopped);
        }
    }

    public void release() {
        if (mPlayer != null) {
            mPlayer.release();
        }
    }

    public void switchDefinition(TMESPlayerSource source) {
        if (mPlayer != null) {
            mPlayer.switchDefinition(source);
        }
    }

    public List<TMESVideoInfo> getVideoInfoList() {
        return mPlayer != null ? mPlayer.getVideoInfoList() : new ArrayList<>();
    }

    public TMESVideoInfo getPlayVideoInfo() {
        return mPlayer != null ? mPlayer.getPlayVideoInfo() : null;
    }
}
