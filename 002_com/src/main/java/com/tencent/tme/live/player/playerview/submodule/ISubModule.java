package com.tencent.tme.live.player.playerview.submodule;

import android.content.Context;
import android.os.Message;

import com.tencent.tme.live.player.playerview.player.IVideoSource;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;

/**
 * 子模块
 */
public interface ISubModule {

    /**
     * 初始化
     *
     * @param context 上下文
     */
    void init(Context context, IVideoSource videoSource);

    /**
     * 释放资源
     */
    void release();

    /**
     * 统一事件回调分发
     *
     * @param event   事件 {@link TMEPlayerEvent}
     * @param message 数据
     */
    void handlePlayerEvent(TMEPlayerEvent event, Message message);

    /**
     * 当前播放状态
     *
     * @param state   状态 {@link TMEPlayerState}
     * @param message 数据
     */
    void handlePlayerState(TMEPlayerState state, Message message);

    /**
     * 当前播放进度
     *
     * @param preProgress   上一次进度
     * @param currProgress  当前进度
     */
    void handlePlayingProgress(long preProgress, int currProgress);
}
