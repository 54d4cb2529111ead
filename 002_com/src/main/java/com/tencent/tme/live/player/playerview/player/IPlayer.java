/*
 * Player contract layered on ISubModule: binding to an activity and container, play and resume
 * calls that return int status codes, pause and stop, current room lookup, activity lifecycle
 * hooks, offline mode and a video report sink.
 */
package com.tencent.tme.live.player.playerview.player;

import android.app.Activity;
import android.view.ViewGroup;

import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.player.playerview.report.IVideoReport;
import com.tencent.tme.live.player.playerview.submodule.ISubModule;
import com.tencent.tme.player.TMEVideoPlayControlCallback;

public interface IPlayer extends ISubModule {
    void bindTMEPlayer(Activity activity, ViewGroup viewGroup, TMEVideoPlayControlCallback playControlCallback);

    void doPause();

    /**
     * TMESSamplePlayer returns the PlayerErrConstants values from this call.
     */
    int doPlay();

    int doResume();

    void doStop();

    TVChannel.Room getCurRoomInfo();

    void onActivityPaused();

    void onActivityResume();

    void setOfflineMode(boolean offlineMode);

    void setVideoReport(IVideoReport videoReport);
}
