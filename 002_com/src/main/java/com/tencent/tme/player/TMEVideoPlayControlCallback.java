package com.tencent.tme.player;

import android.os.Message;

/** A player's states, events and playing progress. */
public interface TMEVideoPlayControlCallback {
    void onState(TMEPlayerState state, Message msg);

    void onEvent(TMEPlayerEvent event, Message msg);

    void onPlayingProgress(long position, int duration);
}
