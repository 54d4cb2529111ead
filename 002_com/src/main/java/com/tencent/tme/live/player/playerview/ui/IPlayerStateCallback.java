package com.tencent.tme.live.player.playerview.ui;

/**
 * 播放器UI层的状态回调
 */
public interface IPlayerStateCallback {
    /**
     * 播放失败
     */
    void onFailed();

    /**
     * 播放成功
     */
    void onPlay();

    /**
     * 缺少有效的流信息
     */
    void missValidateStreamInfo();

    /**
     * 停止播放
     */
    void onStop();
}
