/*
 * Declares a player view that is also a video source and is built from pluggable modules. A
 * player, a state-control layer, a reporter, a danmu view and an operation layer are added one at
 * a time. The view then passes host-activity lifecycle, network changes, stream-request outcomes
 * and play, pause and stop commands on to them. The host activity, room and a page-level
 * IPlayerStateCallback are supplied through setters.
 */
package com.tencent.tme.live.player.playerview.ui;

import android.app.Activity;

import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.player.playerview.danmu.IDanmuView;
import com.tencent.tme.live.player.playerview.player.IPlayer;
import com.tencent.tme.live.player.playerview.player.IVideoSource;
import com.tencent.tme.live.player.playerview.report.IVideoReport;
import com.tencent.tme.live.player.playerview.state.IVideoStateCtrl;
import com.tencent.tme.live.player.playerview.state.VideoStateCtrl;
import com.tencent.tme.live.player.playerview.submodule.ISubModule;

public interface ISamplePlayerView extends IVideoSource {

    /**
     * 添加副模块 Stat control
     *
     * @see VideoStateCtrl
     */
    void addSubModuleStateCtrl(IVideoStateCtrl subModule);

    /**
     * 添加副模块 player
     *
     * @see IPlayer
     */
    void addSubModulePlayer(IPlayer subModule);

    /**
     * 添加副模块 report
     *
     * @see IVideoReport
     */
    void addSubModuleReport(IVideoReport subModule);

    /**
     * 添加副模块 danmu
     *
     * @see IDanmuView
     */
    void addSubModuleDanmu(IDanmuView subModule);

    /**
     * 添加副模块 Operation Layer
     */
    void addSubModuleOperationLayer(ISubModule operationLayerSubModule);

    /**
     * 页面级回调
     */
    void setPlayerStateCallback(IPlayerStateCallback stateCallback);

    /**
     * 在activity 的生命周期中调用，pause
     */
    void onActivityPaused();

    /**
     * 在activity 的生命周期中调用，resume
     */
    void onActivityResume();

    /**
     * 释放
     */
    void release();

    /**
     * 传入host activity 引用
     */
    void setActivity(Activity activity);

    /**
     * 设置房间信息
     */
    void setRoom(TVChannel.Room room);

    /**
     * 网络状态改变
     */
    void onNetworkStateChanged(int networkType);

    /**
     * 视频流请求失败
     */
    void onRequestStreamFailed();

    /**
     * 开始请求视频流
     */
    void onStartRequestVideoStream();

    /**
     * Switches between live and offline stream handling of the player and its state-control layer.
     */
    void setStreamOfflineMode(boolean offline);

    /**
     * Chooses how the state-control layer displays, given as a VideoStateCtrl.ShowMode value.
     */
    void setVideoStateCtrlLayerMode(VideoStateCtrl.ShowMode mode);

    /**
     * 暂停
     */
    void pause();

    /**
     * 播放
     */
    void play();

    /**
     * 停止
     */
    void stop();
}
