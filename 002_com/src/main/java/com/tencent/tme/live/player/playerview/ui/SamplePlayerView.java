/*
 * Hosts a video player inside a FrameLayout and hands work to optional modules kept in fields.
 * Callers add the player, report and state-control modules, and each is initialised with this view
 * as its video source. User commands and activity lifecycle go to the player first, and its
 * integer result then goes to the state-control and report modules. Player callbacks arrive
 * through one TMEVideoPlayControlCallback: events and states are posted to the main thread for
 * every non-null module, while progress goes straight to state control and report. Each dispatch
 * checks for null, so any module may be absent.
 */
package com.tencent.tme.live.player.playerview.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.player.playerview.danmu.IDanmuView;
import com.tencent.tme.live.player.playerview.player.IPlayer;
import com.tencent.tme.live.player.playerview.report.IVideoReport;
import com.tencent.tme.live.player.playerview.state.IVideoStateCtrl;
import com.tencent.tme.live.player.playerview.state.VideoStateCtrl;
import com.tencent.tme.live.player.playerview.submodule.ISubModule;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;
import com.tencent.tme.player.TMEVideoPlayControlCallback;
import com.tencent.tme.thread.MainTools;

/**
 * 多模块的播放器视图
 * <p>
 * 业务添加各模块，由各模块处理业务功能
 */
public class SamplePlayerView extends FrameLayout implements ISamplePlayerView {

    private static final String TAG = "SamplePlayerView";

    /**
     * Module references stay null until their add method is called, and every use below checks for
     * null first.
     */
    private IDanmuView subModuleDanmu;
    private ISubModule subModuleOperationLayer;
    private IPlayer subModulePlayer;
    private IVideoReport subModuleReport;
    private IVideoStateCtrl subModuleStateCtrl;

    /**
     * Passed to the player in addSubModulePlayer, so setActivity has to run before that call or
     * the player receives null; release sets it back to null.
     */
    private Activity hostActivity;

    /**
     * Stored by initUI and passed to each module's init call.
     */
    private Context mContext;

    private TVChannel.Room mRoomInfo;

    private IPlayerStateCallback playerStateCallback;

    /**
     * All three constructors go through initUI, so the same layout is inflated whether the view is
     * built in code or from XML.
     */
    public SamplePlayerView(Context context) {
        super(context);
        initUI(context);
    }

    public SamplePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initUI(context);
    }

    public SamplePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initUI(context);
    }

    @Override
    public void addSubModuleOperationLayer(ISubModule operationLayerSubModule) {

    }

    @Override
    public void addSubModuleDanmu(IDanmuView subModule) {
        this.subModuleDanmu = subModule;
    }

    @Override
    public void addSubModulePlayer(IPlayer subModule) {
        this.subModulePlayer = subModule;
        // The player is given the host activity, this view and the shared control callback below
        // before its init runs.
        subModulePlayer.bindTMEPlayer(hostActivity, this, getTMEVideoPlayControlCallback());
        subModulePlayer.init(mContext, this);
    }

    @Override
    public void addSubModuleReport(IVideoReport subModule) {
        this.subModuleReport = subModule;
        subModuleReport.init(mContext, this);
    }

    @Override
    public void addSubModuleStateCtrl(IVideoStateCtrl subModule) {
        this.subModuleStateCtrl = subModule;
        // Reads subModulePlayer and playerStateCallback as they are at this moment, so the player
        // module and setPlayerStateCallback must come before this call or null is bound instead.
        subModuleStateCtrl.bindSamplePlayerModule(this, subModulePlayer, playerStateCallback);
        subModuleStateCtrl.init(mContext, this);
    }

    @Override
    public TVChannel.Room getRoom() {
        return this.mRoomInfo;
    }

    /**
     * Public and called from every constructor; it keeps the context for later module init calls
     * and inflates the layout as children of this view.
     */
    public void initUI(Context context) {
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.layout_sample_videoview, this);
    }

    @Override
    public void onActivityPaused() {
        if (subModulePlayer != null) {
            subModulePlayer.onActivityPaused();
            // The player is first told the activity paused and then paused; onActivityResume keeps
            // the same notify-then-act order.
            subModulePlayer.doPause();
        }
    }

    @Override
    public void onActivityResume() {
        // Stays -1 when there is no player module, and that value is still passed to state control
        // and report, so they receive a result either way.
        int errorCode = -1;
        if (subModulePlayer != null) {
            subModulePlayer.onActivityResume();
            errorCode = subModulePlayer.doResume();
        }

        if (this.subModuleStateCtrl != null) {
            this.subModuleStateCtrl.monitorPlayResult(errorCode);
        }

        if (this.subModuleReport != null) {
            this.subModuleReport.monitorPlayResult(errorCode);
        }
    }

    @Override
    public void onNetworkStateChanged(int networkType) {
        if (this.subModuleStateCtrl != null) {
            this.subModuleStateCtrl.onNetworkStateChanged(networkType);
        }
    }

    @Override
    public void onRequestStreamFailed() {
        if (this.subModuleStateCtrl != null) {
            this.subModuleStateCtrl.onRequestStreamFailed();
        }
    }

    @Override
    public void onStartRequestVideoStream() {
        if (this.subModuleStateCtrl != null) {
            this.subModuleStateCtrl.onStartRequestVideoStream();
        }
    }

    @Override
    public void pause() {
        if (subModulePlayer != null) {
            subModulePlayer.doPause();
        }
    }

    @Override
    public void play() {
        // With no state-control module playback goes ahead; with one, it starts only if
        // executeNetworkPolicyBeforeStartPlay returns true, and on false nothing is played or
        // reported.
        if (this.subModuleStateCtrl == null || this.subModuleStateCtrl.executeNetworkPolicyBeforeStartPlay()) {
            int errorCode = -1;
            if (this.subModulePlayer != null) {
                errorCode = this.subModulePlayer.doPlay();
            }

            if (this.subModuleStateCtrl != null) {
                this.subModuleStateCtrl.monitorPlayResult(errorCode);
            }

            if (this.subModuleReport != null) {
                this.subModuleReport.monitorPlayResult(errorCode);
            }
        }
    }

    @Override
    public void release() {
        // Modules are released in the order player, state control, danmu, report, operation layer;
        // the module fields keep their references afterwards and only hostActivity is cleared.
        if (subModulePlayer != null) {
            subModulePlayer.release();
        }

        if (subModuleStateCtrl != null) {
            subModuleStateCtrl.release();
        }

        if (subModuleDanmu != null) {
            subModuleDanmu.release();
        }

        if (subModuleReport != null) {
            subModuleReport.release();
        }

        if (subModuleOperationLayer != null) {
            subModuleOperationLayer.release();
        }
        hostActivity = null;
        //释放view
        removeAllViews();

    }

    @Override
    public void setActivity(Activity activity) {
        this.hostActivity = activity;
    }

    /**
     * 设置播放器UI层状态回调
     *
     * @param stateCallback 播放器状态（ui级别） {@link IPlayerStateCallback}
     */
    @Override
    public void setPlayerStateCallback(IPlayerStateCallback stateCallback) {
        this.playerStateCallback = stateCallback;
    }

    @Override
    public void setRoom(TVChannel.Room room) {
        this.mRoomInfo = room;
    }

    /**
     * 设置直播流离线模式
     */
    @Override
    public void setStreamOfflineMode(boolean isOffline) {
        // Without a state-control module this method does nothing, even when a player module
        // exists.
        if (this.subModuleStateCtrl != null) {
            if (this.subModulePlayer != null) {
                this.subModulePlayer.setOfflineMode(isOffline);
            }
            if (isOffline) {
                // Offline: the player already has the offline flag, the state layer is limited to
                // the pause image, and playback is then stopped.
                this.subModuleStateCtrl.setVideoStateCtrlLayerMode(VideoStateCtrl.ShowMode.ONELY_PAUSE_IMAGE);
                if (this.subModulePlayer != null) {
                    this.subModulePlayer.doStop();
                }
            } else {
                // Back online: normal layer mode plus a forced stop-play message; playback is not
                // restarted here.
                this.subModuleStateCtrl.setVideoStateCtrlLayerMode(VideoStateCtrl.ShowMode.NORMAL);
                // 显示停播提示
                this.subModuleStateCtrl.forceShowCtrlStateView(R.string.tmes_text_play_stop);
            }
        }
    }

    @Override
    public void setVideoStateCtrlLayerMode(VideoStateCtrl.ShowMode mode) {
        if (this.subModuleStateCtrl != null) {
            subModuleStateCtrl.setVideoStateCtrlLayerMode(mode);
        }
    }

    @Override
    public void stop() {
        if (this.subModulePlayer != null) {
            this.subModulePlayer.doStop();
        }
    }

    /**
     * Returns the one callback instance that is handed to the player.
     */
    private TMEVideoPlayControlCallback getTMEVideoPlayControlCallback() {
        return videoPlayControlCallback;
    }

    /**
     * 播放器状态回调
     */
    private final TMEVideoPlayControlCallback videoPlayControlCallback = new TMEVideoPlayControlCallback() {
        /**
         * 播放过程事件，切到主线程分发给子模块
         *
         * @param event 事件 {@link TMEPlayerEvent}
         *
         * @param msg 具体数据
         */
        @Override
        public void onEvent(final TMEPlayerEvent event, final Message msg) {
            // Module work runs on the main thread through MainTools; the module fields are read
            // when the Runnable runs, not when the event arrives, and dispatch order is player,
            // state control, report, danmu.
            MainTools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (subModulePlayer != null) {
                        subModulePlayer.handlePlayerEvent(event, msg);
                    }
                    if (subModuleStateCtrl != null) {
                        subModuleStateCtrl.handlePlayerEvent(event, msg);
                    }
                    if (subModuleReport != null) {
                        subModuleReport.handlePlayerEvent(event, msg);
                    }
                    if (subModuleDanmu != null) {
                        subModuleDanmu.handlePlayerEvent(event, msg);
                    }
                }
            });
        }

        /**
         * 播放器状态回调，切到主线程分发给子模块
         *
         * @param state 状态 {@link TMEPlayerState}
         *
         * @param msg 数据
         */
        @Override
        public void onState(final TMEPlayerState state, final Message msg) {
            // Same threading and dispatch order as onEvent.
            MainTools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (subModulePlayer != null) {
                        subModulePlayer.handlePlayerState(state, msg);
                    }
                    if (subModuleStateCtrl != null) {
                        subModuleStateCtrl.handlePlayerState(state, msg);
                    }
                    if (subModuleReport != null) {
                        subModuleReport.handlePlayerState(state, msg);
                    }
                    if (subModuleDanmu != null) {
                        subModuleDanmu.handlePlayerState(state, msg);
                    }
                }
            });
        }

        /**
         * 进度直接分发给子模块，如何处理由子模块选择
         *
         * @param last 上一次进度
         *
         * @param scale 当前进度
         */
        @Override
        public void onPlayingProgress(long last, int scale) {
            // Not posted, so these handlers run on whichever thread reports progress; the player
            // and danmu modules receive no progress.
            if (subModuleStateCtrl != null) {
                subModuleStateCtrl.handlePlayingProgress(last, scale);
            }
            if (subModuleReport != null) {
                subModuleReport.handlePlayingProgress(last, scale);
            }
        }

    };
}
