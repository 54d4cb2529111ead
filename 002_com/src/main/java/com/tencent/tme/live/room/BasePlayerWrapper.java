/*
 * Wraps a host ViewGroup and stacks full-size FrameLayout layers in it for a live-room player: a
 * player layer, a control layer above it, and, on demand, a danmu layer. Subclasses supply
 * playback through pause, resume and setQuality, and render into the player layer. addDanmuView
 * picks one of two danmu view implementations from the global TV config and places its layer
 * relative to the player layer. It then reports the new layer through IDanmuRootListener, which
 * must be set before addDanmuView to be notified.
 */
package com.tencent.tme.live.room;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.danmu.BiliBiliDanmuView;
import com.tencent.tme.live.danmu.TMESDanmuView;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.shatter.BaseFragment;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.player.TMESPlayerSource;
import com.tencent.tmes.danmu.BaseDanmuView;

public abstract class BasePlayerWrapper {

    private static final String TAG = "BasePlayerWrapper";
    protected final BaseFragment baseFragment;

    protected final ViewGroup mViewContainer;
    protected final FrameLayout mControlContainer;
    protected FrameLayout mPlayerContainer;
    protected FrameLayout mDanmuContainer;
    protected final Context mContext;

    /**
     * The integer source type passed to the constructor, kept as its decimal string.
     */
    protected final String mSourceType;
    private BaseDanmuView mDanmuView;
    protected IDanmuRootListener mDanmuRootListener;// 播放器界面回调监听
    protected PlayerListener mPlayerListener;// 播放器事件监听

    public BasePlayerWrapper(BaseFragment fragment, ViewGroup container, int sourceType) {
        this.baseFragment = fragment;
        this.mViewContainer = container;
        this.mSourceType = String.valueOf(sourceType);
        mContext = container.getContext();
        // The player layer is added before the control layer, so the control layer is drawn on top
        // of it.
        initPlayerContainer();

        // 控制逻辑
        mControlContainer = new FrameLayout(mContext);
        mViewContainer.addView(mControlContainer, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    private void initPlayerContainer() {
        mPlayerContainer = new FrameLayout(mViewContainer.getContext());
        mViewContainer.addView(mPlayerContainer, FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
    }

    /**
     * 关闭播流
     */
    public abstract void pause();

    /**
     * 恢复播流
     */
    public abstract void resume();

    /**
     * 切换清晰度
     *
     * @param videoInfo {@link TMESPlayerSource}
     */
    public abstract void setQuality(TMESPlayerSource videoInfo);


    /**
     * Adds the danmu layer at most once: a non-null mDanmuContainer makes repeat calls no-ops.
     */
    public void addDanmuView() {
        if (mDanmuContainer != null) {
            return;
        }

        int index = mViewContainer.indexOfChild(mPlayerContainer);
        boolean isBiliBiliDanmu = Globals.getGlobalConfigSafe().getTVConfigs().disableTMESDanmuku;
        // If the player layer is not a child of the host, nothing is created and getDanmuView
        // stays null.
        if (index == -1) {
            return;
        } else if (isBiliBiliDanmu) {
            // Inserting at the player's own index shifts the player up, so this danmu is drawn
            // beneath it. With children [player, control], the result is [danmu, player, control].
            mDanmuView = new BiliBiliDanmuView(mContext);
        } else {
            mDanmuView = new TMESDanmuView(mContext);
            // One past the player index puts this danmu above the player but below the control
            // layer: [player, danmu, control].
            index += 1;
        }
        mDanmuContainer = new FrameLayout(mViewContainer.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The bottom margin leaves a strip of tme_video_bottom_height at the bottom that the danmu
        // view does not cover.
        params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.tme_video_bottom_height);
        mDanmuContainer.addView(mDanmuView, params);
        FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mViewContainer.addView(mDanmuContainer, index, params2);
        // Fired only after the layer is attached, so listeners can rely on getDanmuView being in
        // the hierarchy.
        if (mDanmuRootListener != null) {
            mDanmuRootListener.onDanmuContainerAdded();
        }
        TMELog.d(TAG, "addDanmuView end----");
    }

    public Activity getActivity() {
        return baseFragment.getActivity();
    }

    public FrameLayout getControlLayout() {
        return mControlContainer;
    }

    public BaseDanmuView getDanmuView() {
        return mDanmuView;
    }

    public FrameLayout getPlayerContainer() {
        return mPlayerContainer;
    }

    public void setDanmuRootListener(IDanmuRootListener listener) {
        this.mDanmuRootListener = listener;
    }

    /**
     * 播放器相关事件
     *
     * @param listener {@link PlayerListener}
     */
    public void setPlayerListener(PlayerListener listener) {
        this.mPlayerListener = listener;
    }

    public interface IDanmuRootListener {
        /**
         * 添加Danmu 的 rootView.
         */
        void onDanmuContainerAdded();
    }

    /**
     * 播放器相关事件
     */
    public interface PlayerListener {

        void prepared();

        /**
         * 开始播流（主要）
         */
        void play();

        /**
         * 结束播态
         */
        void stop();

        /**
         * 获取完流信息
         */
        void getStreamInfoEnd();
    }
}
