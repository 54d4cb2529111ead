/*
 * Hosts a full-size DanmakuSurfaceView and feeds it live, right-to-left scrolling comments built
 * from ChatMsgBean messages. init reads the saved transparency, size type and display mode from
 * UserInfoPref, configures a DanmakuContext and prepares the surface with an empty parser,
 * starting playback once the engine reports prepared. Transparency and text size are cached in
 * mAlpha and mSize and copied onto each message in addMsg. setAlpha and setSizeType therefore only
 * affect comments added afterwards. setShowType and switchScreen change the shared DanmakuContext,
 * and the remaining public methods forward lifecycle calls to the surface.
 */
package com.tencent.tme.live.danmu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.tme.danmaku.controller.DrawHandler;
import com.tencent.tme.danmaku.danmaku.model.BaseDanmaku;
import com.tencent.tme.danmaku.danmaku.model.DanmakuTimer;
import com.tencent.tme.danmaku.danmaku.model.Duration;
import com.tencent.tme.danmaku.danmaku.model.android.BaseCacheStuffer;
import com.tencent.tme.danmaku.danmaku.model.android.DanmakuContext;
import com.tencent.tme.danmaku.danmaku.model.android.Danmakus;
import com.tencent.tme.danmaku.danmaku.parser.BaseDanmakuParser;
import com.tencent.tme.danmaku.ui.widget.DanmakuSurfaceView;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.tools.ChatUtil;
import com.tencent.tme.tools.DeviceUtils;

import java.util.HashMap;

/**
 * 弹幕
 */
public class DanmuView extends FrameLayout {

    /**
     * Display modes, also used by DanmuSettingView and stored through UserInfoPref: full screen,
     * top band and bottom band.
     */
    public static final int SHOW_TYPE_FULL = 0;
    public static final int SHOW_TYPE_TOP = 1;
    public static final int SHOW_TYPE_BOTTOM = 2;
    /**
     * Only used to give mSizeType its starting value of 1 before init replaces it with the saved
     * size type.
     */
    private static final int SWITCH_SIZE = 2;
    private static String TAG = "DanmuView";
    /**
     * Default transparency factor; calculateAlpha turns 179 into an alpha of 201.
     */
    public static final int DEFAULT_ALPHA_FACTOR = 179; // 默认透明度

    /**
     * Offset added to the factor so that a factor of 0 still yields an alpha of 76 rather than
     * fully transparent.
     */
    private static final int ALPHA_BASE = 109; // 透明度设置值的基准偏移
    public static final int ALPHA_MAX = 255; // 透明度的最大值
    /**
     * Must equal ALPHA_MAX + ALPHA_BASE so that a factor of 255 maps exactly to alpha 255.
     */
    private static final int ALPHA_TOTAL = 364;// 255 + 109

    private Context mContext; // 上下文
    private DanmakuSurfaceView mDanmakuSurfaceView; // 弹幕view
    private DanmakuContext mDanmakuContext; // 弹幕上下文
    private BaseDanmakuParser mDanmaParser; // 弹幕解析器
    /**
     * Alpha from 0 to 255 stamped on each new comment; it only changes through calculateAlpha.
     */
    private int mAlpha; // 透明度
    private int mSize; // 大小
    /**
     * Last factor passed to calculateAlpha, kept so getAlphaFactorPercent can report it.
     */
    private int mAlphaFactor;
    private int mSizeType = SWITCH_SIZE - 1;
    private int mPositionType;
    /**
     * Set by switchScreen; when true, addMsg gives comments the longer duration.
     */
    private boolean isFullScreen = false;// 是否横屏

    public DanmuView(Context context) {
        super(context);
        init(context);
    }

    public DanmuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * 计算透明度
     */
    private int calculateAlpha(int alphaFactor) {
        // Maps the factor linearly with integer division. A factor of 0 gives 255*109/364 = 76,
        // the default 179 gives 73440/364 = 201, and 255 gives 255. Factors above 255 would give
        // alpha values above 255.
        this.mAlphaFactor = alphaFactor;
        return (ALPHA_MAX * (ALPHA_BASE + alphaFactor)) / ALPHA_TOTAL;
    }

    /**
     * 创建弹幕解析器
     */
    private BaseDanmakuParser createParser() {
        return new BaseDanmakuParser() {

            @Override
            protected Danmakus parse() {
                // Returns an empty set, so nothing is preloaded and every comment arrives through
                // addMsg.
                return new Danmakus();
            }
        };
    }

    /**
     * 初始化
     */
    private void init(Context context) {
        mContext = context;
        mDanmakuSurfaceView = new DanmakuSurfaceView(context);
        setBackgroundColor(Color.TRANSPARENT);
        setFocusable(true);
        setFocusableInTouchMode(false);
        LayoutParams mLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mDanmakuSurfaceView, mLayoutParams);

        // 设置透明度
        mAlpha = calculateAlpha(UserInfoPref.getLiveDanmuAlpha());
        // 设置大小
        mSizeType = UserInfoPref.getLiveDanmuSizeType();
        // Only reads ChatUtil, so it can run before mDanmakuContext exists.
        setSize(mSizeType);

        // 设置最大显示行数
        HashMap<Integer, Integer> mMaxLinesPair = new HashMap<Integer, Integer>();
        // The 20-line limit here and the alignBottom(true) below are provisional; setShowType at
        // the end of init replaces both according to the saved mode.
        mMaxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 20); // 滚动弹幕最大显示20行

        // 设置是否禁止重叠
        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<Integer, Boolean>();
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);

        mDanmakuContext = DanmakuContext.create();

        mDanmakuContext.alignBottom(true);

        // mCacheStufferAdapter is a field initializer, which Java runs before the constructor body
        // calls init, so it is already non-null here.
        mDanmakuContext.setDanmakuStyle(2, 5f)
            .setDuplicateMergingEnabled(false)
            .setScrollSpeedFactor(1.0f)
            .setScaleTextSize(1.0f)
            .setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter)
            .setMaximumLines(mMaxLinesPair)
            .preventOverlapping(overlappingEnablePair);
        mDanmaParser = createParser();
        mDanmakuSurfaceView.setCallback(new DrawHandler.Callback() {
            @Override
            public void updateTimer(DanmakuTimer timer) {
            }

            @Override
            public void drawingFinished() {
            }

            @Override
            public void danmakuShown(BaseDanmaku danmaku) {
            }

            // Playback starts only when the engine reports that preparation has finished.
            @Override
            public void prepared() {
                if (mDanmakuSurfaceView != null) {
                    mDanmakuSurfaceView.start();
                }
            }
        });
        // The callback is registered before prepare, so the prepared notification has a receiver.
        mDanmakuSurfaceView.prepare(mDanmaParser, mDanmakuContext);
        mDanmakuSurfaceView.enableDanmakuDrawingCache(true);

        // setShowType writes to mDanmakuContext, so it has to run after the context is created.
        int showType = UserInfoPref.getLiveDanmuShowType(DanmuView.SHOW_TYPE_FULL);
        setShowType(showType);
    }

    /**
     * 设置大小
     */
    private void setSize(int sizeType) {
        mSize = ChatUtil.getDanmuTextSize(sizeType);
    }

    /**
     * 添加弹幕
     */
    public void addMsg(ChatMsgBean data) {
        // data must be non-null. A null factory result or null content drops the message silently.
        BaseDanmaku mDanmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (mDanmaku == null || data.danmuContent == null) {
            return;
        }
        mDanmaku.isLive = true;
        // When the view was last switched to full screen, each comment gets 9500 instead of 7000.
        long duration = 7000l;
        if (isFullScreen) {
            duration = 9500l;
        }
        mDanmaku.duration = new Duration(duration);
        // Copies the current alpha and size, so later setAlpha or setSizeType calls leave this
        // comment unchanged.
        mDanmaku.alpha = mAlpha;
        mDanmaku.text = data.danmuContent;
        mDanmaku.textColor = data.danmuColor;
        mDanmaku.textShadowColor = getContext().getResources().getColor(R.color.tmes_color_player_danmu_shadow_content);
        mDanmaku.textSize = mSize;

        mDanmaku.backgroundType = data.backgroundType;
        mDanmaku.color_bg = data.danmuBgColor;

        // The viewer's own comments get priority 1 and padding derived from the text size; all
        // other comments get priority 0 and padding taken from the message.
        if (data.isSelf) {
            mDanmaku.priority = 1;
            float transNum = mAlpha / 255.0f;
            // 主持的弹幕和自己的弹幕要单独区分显示
            mDanmaku.int_color_bg = DeviceUtils.getColorWithAlpha(transNum,
                getContext().getResources().getColor(R.color.tmes_color_player_danmu_host_bg_content));
            mDanmaku.borderColor = DeviceUtils.getColorWithAlpha(transNum,
                getContext().getResources().getColor(R.color.tmes_color_player_danmu_host_outline_content));

            mDanmaku.leftPadding = DeviceUtils.dip2px(mContext, 6.0f);
            mDanmaku.rightPadding = DeviceUtils.dip2px(mContext, 6.0f);
            // Pads by a fifth of the text size, rounded up. For example, mSize 30 gives (42-30)/2
            // = 6.0 → 6, and mSize 31 gives 6.2 → 7.
            float topBottomPadding = (mSize * 1.4f - mSize) / 2;
            mDanmaku.topBottomPadding = (int) Math.ceil(topBottomPadding);
            // Replaces the background type that was copied from the message above.
            mDanmaku.backgroundType = 8;
            mDanmaku.int_color_bg = 0;
            mDanmaku.borderColor = 0;
        } else {
            mDanmaku.rightPadding = data.danmuRightPadding;
            mDanmaku.leftPadding = data.danmuLeftPadding;
            mDanmaku.topBottomPadding = data.danmuTopBottomPadding;

            mDanmaku.priority = 0;
            mDanmaku.int_color_bg = 0;
            mDanmaku.borderColor = 0;
        }
        mDanmaku.isBitmap = false;
        // Schedules the comment 100 ahead of the surface's current time rather than at the current
        // time itself.
        mDanmaku.time = mDanmakuSurfaceView.getCurrentTime() + 100;
        mDanmakuSurfaceView.addDanmaku(mDanmaku);
    }

    /**
     * A proxy that does nothing, required by setCacheStuffer; no per-comment work happens before
     * drawing or on release.
     */
    private final BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    /**
     * 清空
     */
    public void clear() {
        // Clearing is skipped until the surface is prepared.
        if (mDanmakuSurfaceView != null && mDanmakuSurfaceView.isPrepared()) {
            mDanmakuSurfaceView.clear();
        }
    }

    /**
     * 销毁
     */
    public void destroy() {
        if (mDanmakuSurfaceView != null) {
            mDanmakuSurfaceView.release();
        }
    }

    public int getAlphaFactorPercent() {
        // Integer percent of the last factor, e.g. 179 → 17900/255 = 70 and 255 → 100.
        return (mAlphaFactor * 100) / 255;
    }

    public int getPositionType() {
        return mPositionType;
    }

    public int getSizeType() {
        return mSizeType;
    }

    /**
     * 隐藏
     */
    public void hide() {
        if (mDanmakuSurfaceView != null) {
            mDanmakuSurfaceView.hide();
        }
    }

    /**
     * 暂停
     */
    public void pause() {
        // Pausing also clears the comments on screen, and resume does not bring them back.
        if (mDanmakuSurfaceView != null && mDanmakuSurfaceView.isPrepared()) {
            mDanmakuSurfaceView.pause();
            mDanmakuSurfaceView.clear();
        }
    }

    /**
     * 移除弹幕
     */
    public void removeDanmu() {
        if (mDanmakuSurfaceView != null) {
            mDanmakuSurfaceView.removeAllDanmakus(true);
        }
    }

    /**
     * 恢复
     */
    public void resume() {
        // Only acts on a prepared surface that is actually paused, so calling it at any other time
        // does nothing.
        if (mDanmakuSurfaceView != null && mDanmakuSurfaceView.isPrepared() && mDanmakuSurfaceView.isPaused()) {
            mDanmakuSurfaceView.resume();
        }
    }

    /**
     * 设置透明度
     */
    public void setAlpha(int alpha) {
        // Takes the raw factor, such as the settings panel's seek bar progress, and stores the
        // resulting alpha for later comments only.
        mAlpha = calculateAlpha(alpha);
    }

    /**
     * Full screen allows 20 lines from the top, top allows 4 lines from the top, and bottom allows
     * 4 lines aligned to the bottom. An unknown value is still stored in mPositionType but leaves
     * the context unchanged.
     */
    public void setShowType(int showType) {
        mPositionType = showType;
        HashMap<Integer, Integer> mMaxLinesPair;
        switch (showType) {
            case SHOW_TYPE_FULL:
                mMaxLinesPair = new HashMap<Integer, Integer>();
                mMaxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 20); // 滚动弹幕最大显示20行
                mDanmakuContext.setMaximumLines(mMaxLinesPair);
                mDanmakuContext.alignBottom(false);
                break;
            case SHOW_TYPE_TOP:
                mMaxLinesPair = new HashMap<Integer, Integer>();
                mMaxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4); // 滚动弹幕最大显示4行
                mDanmakuContext.setMaximumLines(mMaxLinesPair);
                mDanmakuContext.alignBottom(false);
                break;
            case SHOW_TYPE_BOTTOM:
                mMaxLinesPair = new HashMap<Integer, Integer>();
                mMaxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4); // 滚动弹幕最大显示4行
                mDanmakuContext.setMaximumLines(mMaxLinesPair);
                mDanmakuContext.alignBottom(true);
                break;
            default:
                break;
        }
    }

    /**
     * 设置大小
     */
    public void setSizeType(int sizeType) {
        // Recomputes mSize immediately, but comments already on screen keep their old size.
        mSizeType = sizeType;
        setSize(mSizeType);
    }

    /**
     * 显示
     */
    public void show() {
        if (mDanmakuSurfaceView != null) {
            mDanmakuSurfaceView.show();
        }
    }

    /**
     * 横竖屏
     */
    public void switchScreen(boolean isFullScreen) {
        // The flag is always stored and affects the duration of later comments. The speed, size
        // and removal below happen only while the view is shown, so a switch made while it is
        // hidden leaves the scroll speed unchanged.
        this.isFullScreen = isFullScreen;
        if (isShown()) {
            if (isFullScreen) {
                mDanmakuContext.setScrollSpeedFactor(1.2f);
            } else {
                mDanmakuContext.setScrollSpeedFactor(1.0f);
            }
            setSize(mSizeType);
            // Drops every comment already on screen, so none remain with the previous size or
            // speed.
            removeDanmu();
        }
    }
}
