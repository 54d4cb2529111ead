/*
 * Assembles a SamplePlayerView from a TMESSamplePlayer core, a VideoReportImpl and a
 * VideoStateCtrl using PlayerNetworkPolicy, then plays the stream described by the pop TV config.
 * initTxPlayer must run before startLoadVideo. If the stoken in Configs is empty, startLoadVideo
 * first waits up to 15 s once, then retries whether or not a token has arrived. After
 * releasePlayer the view reference is null and the player calls become no-ops.
 */
package com.tencent.tme.live.poptv;

import android.app.Activity;
import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.model.PopTVCfgBean;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.player.playerview.player.IPlayer;
import com.tencent.tme.live.player.playerview.player.TMESSamplePlayer;
import com.tencent.tme.live.player.playerview.policy.IPlayerNetworkPolicy;
import com.tencent.tme.live.player.playerview.report.VideoReportImpl;
import com.tencent.tme.live.player.playerview.state.IVideoStateCtrl;
import com.tencent.tme.live.player.playerview.state.VideoStateCtrl;
import com.tencent.tme.live.player.playerview.ui.IPlayerStateCallback;
import com.tencent.tme.live.player.playerview.ui.ISamplePlayerView;
import com.tencent.tme.live.player.playerview.ui.SamplePlayerView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;

public class PopTvPalyerManager {

    private static final String TAG = "PopTvPalyerManager";

    /**
     * Becomes null in releasePlayer; every public method checks it before use.
     */
    private ISamplePlayerView samplePlayer;
    private final Activity mActivity;
    private final PopTVCfgBean mPopTvCfgBean;
    /**
     * Only a missing stream info triggers action, and that action is a fresh load attempt.
     */
    private final IPlayerStateCallback playerStateCallback = new IPlayerStateCallback() {
        @Override
        public void onPlay() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onFailed() {
        }

        @Override
        public void missValidateStreamInfo() {
            startLoadVideo();
        }
    };
    /**
     * Wait for a stoken, in milliseconds.
     */
    private long timeoutDuration = 15 * 1000;
    /**
     * One-shot: it nulls its own field before retrying, so the retry skips the wait and goes
     * straight to playback.
     */
    private Runnable authRefreshTimeoutTask = new Runnable() {
        @Override
        public void run() {
            authRefreshTimeoutTask = null;
            startLoadVideo();
        }
    };

    public PopTvPalyerManager(Activity activity, SamplePlayerView samplePlayerView, PopTVCfgBean popTvCfgBean) {
        mActivity = activity;
        samplePlayer = samplePlayerView;
        mPopTvCfgBean = popTvCfgBean;
    }

    public void disableVideoStateCtrlLayerShow() {
        if (samplePlayer != null) {
            samplePlayer.setVideoStateCtrlLayerMode(VideoStateCtrl.ShowMode.CLEAR);
        }
    }

    /**
     * The player and the view share one VideoReportImpl, so the report module on the view sees
     * what the player records; samplePlayer is used unchecked here.
     */
    private void initPlayerSubModuleCore() {
        VideoReportImpl videoReport = new VideoReportImpl();
        IPlayer player = new TMESSamplePlayer(mActivity);
        player.setVideoReport(videoReport);

        samplePlayer.setActivity(mActivity);
        samplePlayer.addSubModulePlayer(player);
        samplePlayer.addSubModuleReport(videoReport);
        samplePlayer.setPlayerStateCallback(playerStateCallback);
    }

    // 播放器的视频状态控制
    private void initPlayerSubModuleStateCtrl() {
        IVideoStateCtrl stateCtrl = new VideoStateCtrl();

        // The state controller consults this policy when the network changes.
        IPlayerNetworkPolicy networkPolicy = new PlayerNetworkPolicy(mPopTvCfgBean);
        stateCtrl.setPlayerNetworkPolicy(networkPolicy);
        samplePlayer.addSubModuleStateCtrl(stateCtrl);
    }

    private void initPlayerSubmoduleDanmu() {
    }

    public void initTxPlayer() {
        // Core first, then the state controller; the danmu step has no body.
        initPlayerSubModuleCore();
        initPlayerSubModuleStateCtrl();
        initPlayerSubmoduleDanmu();
    }

    public void onActivityPaused() {
        if (samplePlayer != null) {
            samplePlayer.onActivityPaused();
        }
    }

    public void onActivityResume() {
        if (samplePlayer != null) {
            samplePlayer.onActivityResume();
        }
    }

    public void onNetworkStateChanged(int networkType) {
        if (samplePlayer != null) {
            samplePlayer.onNetworkStateChanged(networkType);
        }
    }

    public void pausePlayer() {
        if (samplePlayer != null) {
            samplePlayer.pause();
        }
    }

    public void releasePlayer() {
        if (samplePlayer != null) {
            // The player is stopped before it is released; nulling the reference makes a second
            // release a no-op.
            samplePlayer.stop();
            samplePlayer.release();
            samplePlayer = null;
        }
    }

    /**
     * After this the wait can never be armed again, so later loads play immediately.
     */
    public void removeAuthRefreshTimemoutTask() {
        MainTools.getInstance().removeCallbacks(authRefreshTimeoutTask);
        authRefreshTimeoutTask = null;
    }

    public void setStreamOfflineMode(boolean isOfflineMode) {
        if (samplePlayer != null) {
            samplePlayer.setStreamOfflineMode(isOfflineMode);
        }
    }

    public void startLoadVideo() {
        if (samplePlayer != null) {
            // 设置播放器的播放状态
            samplePlayer.onStartRequestVideoStream();
        }

        // 没有stoken时先等待刷新
        if (startAuthRefreshTimemoutTask()) {
            // The scheduled retry calls this method again and repeats the steps above.
            return;
        }
        if (mPopTvCfgBean == null) {
            TMELog.e(TAG, "mPopTvCfgBean  is null");
            return;
        }

        // Copies the config fields into the room the player will play.
        TVChannel.Room room = new TVChannel.Room();
        room.vid = mPopTvCfgBean.vid;
        room.type = mPopTvCfgBean.roomType;
        room.vidType = mPopTvCfgBean.vidType;
        room.id = mPopTvCfgBean.roomId;
        room.imageUrl = mPopTvCfgBean.playerBackground;
        room.address = mPopTvCfgBean.cloudAddress;
        if(samplePlayer != null) {
            // A room without a vid cannot play, so a stream failure is reported instead.
            if (!isValidateRoomInfo(room)) {
                samplePlayer.onRequestStreamFailed();
                return;
            }

            // Cancels any pending wait so the timeout cannot start a second load after playback
            // begins.
            removeAuthRefreshTimemoutTask();
            samplePlayer.setRoom(room);
            samplePlayer.play();
        }
    }

    private boolean isValidateRoomInfo(TVChannel.Room room) {
        if (room == null || TextUtils.isEmpty(room.vid)) {
            return false;
        }
        return true;
    }

    /**
     * Returns true and schedules the wait only while the one-shot task exists and the stoken is
     * empty. Example: the first call with no token returns true; after 15 s the task nulls itself
     * and calls startLoadVideo, and this check then returns false.
     */
    private boolean startAuthRefreshTimemoutTask() {
        if (this.authRefreshTimeoutTask == null) {
            return false;
        }
        if (!TextUtils.isEmpty(Configs.tmesStoken)) {
            return false;
        }
        // Removing before posting keeps at most one pending timeout.
        MainTools.getInstance().removeCallbacks(authRefreshTimeoutTask);
        MainTools.getInstance().postDelayed(authRefreshTimeoutTask, timeoutDuration);
        return true;
    }
}
