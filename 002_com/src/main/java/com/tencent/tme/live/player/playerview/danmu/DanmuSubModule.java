/*
 * Implements IDanmuView with an empty body for each callback it overrides, so player events,
 * progress, state changes, init and release have no effect and no state is kept.
 */
package com.tencent.tme.live.player.playerview.danmu;

import android.content.Context;
import android.os.Message;

import com.tencent.tme.live.player.playerview.player.IVideoSource;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;

public class DanmuSubModule implements IDanmuView {
    @Override
    public void handlePlayerEvent(TMEPlayerEvent playerEvent, Message message) {

    }

    @Override
    public void handlePlayingProgress(long progress, int rate) {

    }

    @Override
    public void handlePlayerState(TMEPlayerState playerState, Message message) {

    }

    @Override
    public void init(Context context, IVideoSource videoSource) {

    }

    @Override
    public void release() {

    }
}
