/*
 * Builds and drives the control overlay drawn over a live player. The constructor takes the
 * control layout, context and danmu view from the player wrapper, registers a player listener,
 * then adds the quality panel, danmu settings panel, bottom control bar, hot-word panel and lock
 * button to that layout, and mounts a gesture layer on the player container. Single taps toggle
 * the bottom bar, which hides itself five seconds after each show through a runnable on the main
 * thread; double taps flip the scale switch, whose check change runs switchScreenMode. Panel and
 * screen changes go to an optional PlayControlCallback and to KUIInfoManager panel ids (1 quality,
 * 2 danmu settings, 3 hot words, 4 bottom bar). release cancels the pending auto-hide and destroys
 * the danmu view.
 */
package com.tencent.tme.live.room;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.chat.ChatEditorView;
import com.tencent.tme.live.chat.ChatReportInfo;
import com.tencent.tme.live.chat.HotWordView;
import com.tencent.tme.live.danmu.DanmuSettingView;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.model.VideoTipsBean;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.AnimationUtil;
import com.tencent.tme.live.framework.tools.CollectionsUtil;
import com.tencent.tme.live.framework.tools.NoDoubleClickUtils;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.live.framework.view.base.TMESwitchView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.player.TMESPlayerSource;
import com.tencent.tme.player.TMESVideoInfo;
import com.tencent.tme.thread.MainTools;
import com.tencent.tme.tools.DeviceUtils;
import com.tencent.tmes.danmu.BaseDanmuView;
import com.tencent.tmes.tkuikly.biz.KUIInfoManager;

import java.util.List;

public class LivePlayerControl implements View.OnClickListener, TMESwitchView.OnCheckChangeListener {

    private static final String TAG = "LivePlayerControl";
    /**
     * Mounted on the player container in addSystemSettingLayout, where it carries the tap and
     * double-tap listener for the whole video area.
     */
    private final PlayerSystemSettingControl mPlayerSystemSettingControl = new PlayerSystemSettingControl();
    //播放器包含控制页面
    private final FrameLayout mPlayerControlLayout;
    private final Context mContext;
    //播放构件集
    private final TMESLivePlayerWrapper mPlayer;
    /**
     * Keeps the overlay in step with the player: after stream info arrives it reveals the play and
     * quality buttons and fills the quality list, and play/stop mirror the play switch, where
     * unchecked means playing and checked means paused, the same convention onCheckedChanged uses.
     */
    BasePlayerWrapper.PlayerListener mPlayerListener = new BasePlayerWrapper.PlayerListener() {
        @Override
        public void getStreamInfoEnd() {
            showPlayAndQualityButton();
            // No current video info yet only logs, so the quality label and list keep their
            // previous contents.
            TMESVideoInfo videoInfo = mPlayer.getPlayVideoInfo();
            if (videoInfo != null) {
                setQuality(mPlayer.getVideoInfoList(), videoInfo);
            } else {
                TMELog.d(TAG, "PlayerListener videoInfo is null");
            }
        }

        @Override
        public void prepared() {
        }

        @Override
        public void play() {
            // The null check covers callbacks that arrive before addBottomPlayControl has created
            // the switch, since the listener is registered first in the constructor.
            if (mPlayButton != null) {
                mPlayButton.setCheck(false, false);
            }
        }

        @Override
        public void stop() {
            if (mPlayButton != null) {
                mPlayButton.setCheck(true, false);
            }
        }
    };
    //屏幕模式
    private boolean isFullScreen = false;
    //播放按钮
    private TMESwitchView mPlayButton;
    //清晰度标题
    private TextView mQualityTextView;
    //清晰度列表
    private LinearLayout mQualityGroup;
    //选择清晰度控制层
    private PlayerQualitySetControl mPlayerQualitySetControl;
    //弹幕视图
    private BaseDanmuView mDanmuView;
    //弹幕设置
    private DanmuSettingView mDanmuSettingView;
    //底部控制层
    private View mBottomPlayControl;
    private View mBottomPlayControlContainer;
    //约束播放控制条渲染
    private PlayControlCallback mPlayControlCallback;
    //全屏锁
    private TMESwitchView mPlayerLockView;
    /**
     * A single shared instance, so removeCallbacks in showPlayControlVisible and release can
     * cancel exactly the hide that was posted earlier.
     */
    private final Runnable mDismissPlayControlRun = new Runnable() {
        @Override
        public void run() {
            dismissBottomPlayControlAnimation();
        }
    };

    private HotWordView mHotWordView;
    private TextView mEditorView;
    private TMESwitchView mScaleButton;

    /**
     * Views are added to the same FrameLayout in this order and later children draw above earlier
     * ones, so the bottom bar sits above the quality and danmu panels while the hot-word panel and
     * lock button sit above the bar.
     */
    public LivePlayerControl(TMESLivePlayerWrapper player) {
        mPlayerControlLayout = player.getControlLayout();
        mContext = mPlayerControlLayout.getContext();
        mPlayer = player;
        player.setPlayerListener(mPlayerListener);
        mDanmuView = player.getDanmuView();
        addPlayerQualitySetting();
        addDanmuSetting();
        addBottomPlayControl();
        addHotWordListLayout();
        addPlayerLockView();
        addSystemSettingLayout();
    }


    public void setPlayControlCallback(PlayControlCallback playControlCallback) {
        this.mPlayControlCallback = playControlCallback;
    }

    /**
     * Shown in full screen and made INVISIBLE (keeping its space) in the normal mode by
     * switchScreenMode.
     */
    private View mEditorLayout;

    private void addBottomPlayControl() {
        // Inflated without attaching so it can be added with its own params: full width, fixed
        // height from a dimen, pinned to the bottom.
        mBottomPlayControl = LayoutInflater.from(mContext).inflate(R.layout.tme_play_bottom_control_bar, mPlayerControlLayout, false);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, mBottomPlayControl.getResources().getDimensionPixelSize(R.dimen.tmes_video_controller_height));
        lp.gravity = Gravity.BOTTOM;
        mPlayerControlLayout.addView(mBottomPlayControl, lp);

        mBottomPlayControlContainer = mBottomPlayControl.findViewById(R.id.control_container);
        mScaleButton = (TMESwitchView) mBottomPlayControl.findViewById(R.id.scale_btn);
        mScaleButton.setOnCheckChangeListener(this);

        mPlayButton = (TMESwitchView) mBottomPlayControl.findViewById(R.id.play_btn);
        // Starts checked, which this class treats as paused until the player listener reports
        // play.
        mPlayButton.setCheck(true);//初始为未播放状态
        mPlayButton.setOnCheckChangeListener(this);

        mEditorLayout = mBottomPlayControl.findViewById(R.id.edit_layout);
        mEditorView = mBottomPlayControl.findViewById(R.id.edit_text);
        mEditorView.setOnClickListener(this);

        TMESwitchView danmuSwitchView = (TMESwitchView) mBottomPlayControl.findViewById(R.id.danmu_switch);
        // Saved user choice, defaulting to shown; each call to setDanmuVisible also publishes a
        // centre tip.
        boolean visible = UserInfoPref.getLiveDanmuShow(true);
        danmuSwitchView.setCheck(visible);
        setDanmuVisible(visible);
        danmuSwitchView.setOnCheckChangeListener(this);

        TMEImageView settingBtn = (TMEImageView) mBottomPlayControl.findViewById(R.id.setting_btn);
        settingBtn.setOnClickListener(this);
        // The SDK config can remove the danmu switch and settings button entirely; then danmu is
        // forced hidden whatever the saved preference says.
        boolean danmuVisible = Globals.getGlobalConfigSafe().getSDKConfigs().danmuVisible;
        if (danmuVisible) {
            danmuSwitchView.setVisibility(View.VISIBLE);
            settingBtn.setVisibility(View.VISIBLE);
            //业务可通过设置visible决定隐藏弹幕配置
            setDanmuVisible(visible);
        } else {
            danmuSwitchView.setVisibility(View.GONE);
            settingBtn.setVisibility(View.GONE);
            setDanmuVisible(false);
        }
        // The quality group stays clickable here, but is only made visible again by
        // showPlayAndQualityButton.
        mQualityGroup = (LinearLayout) mBottomPlayControl.findViewById(R.id.quality_group);
        mQualityTextView = (TextView) mBottomPlayControl.findViewById(R.id.txt_quality);
        mQualityGroup.setOnClickListener(this);
        TextView hotWordSelect = mBottomPlayControl.findViewById(R.id.edit_hot);
        hotWordSelect.setOnClickListener(this);

        // Makes the bar visible at start and starts the five-second auto-hide countdown.
        showPlayControlVisible();

    }

    /**
     * Each setting change is applied to the current danmu view and then reported with a type code:
     * 1 for show type, 2 for size, 3 for alpha; nothing happens when no danmu view exists.
     */
    private void addDanmuSetting() {
        mDanmuSettingView = new DanmuSettingView(mContext);
        mDanmuSettingView.setSettingCallback(new DanmuSettingView.SettingCallBack() {
            @Override
            public void size(int s) {
                if (mDanmuView != null) {
                    mDanmuView.setSizeType(s);
                    reportDanmuSettingChoose(2);
                }
            }

            @Override
            public void alpha(int alpha) {
                if (mDanmuView != null) {
                    mDanmuView.setAlpha(alpha);
                    reportDanmuSettingChoose(3);
                }
            }

            @Override
            public void showType(int t) {
                if (mDanmuView != null) {
                    mDanmuView.setShowType(t);
                    reportDanmuSettingChoose(1);
                }
            }

            @Override
            public void show() {
                setSettingPanelState(true);
                // Panel id 2 marks the danmu settings panel in KUIInfoManager; the same id is
                // cleared in hide.
                KUIInfoManager.getInstance().setBizPanelShow(2, true);
            }

            @Override
            public void hide() {
                setSettingPanelState(false);
                KUIInfoManager.getInstance().setBizPanelShow(2, false);
            }

        });
        // Added full size (-1 is MATCH_PARENT for both sides) and hidden straight away, so it only
        // appears through the settings button.
        mPlayerControlLayout.addView(mDanmuSettingView, -1, -1);
        mDanmuSettingView.hide();
    }


    /**
     * The hot-word panel is set to full-screen mode and loads its list once here;
     * updateEnterRoomConfig reloads it later.
     */
    private void addHotWordListLayout() {
        mHotWordView = new HotWordView(mContext);
        mHotWordView.setCallback(new HotWordView.Callback() {
            @Override
            public void show() {
                setSettingPanelState(true);
                KUIInfoManager.getInstance().setBizPanelShow(3, true);
            }

            @Override
            public void hide() {
                setSettingPanelState(false);
                KUIInfoManager.getInstance().setBizPanelShow(3, false);
            }
        });
        mPlayerControlLayout.addView(mHotWordView, -1, -1);
        mHotWordView.setFullScreen(true);
        mHotWordView.refreshHotWordList();
        mHotWordView.hide();
    }


    /**
     * A 30dp square at the left centre, GONE until setPlayerLockViewState(true) is called while in
     * full screen.
     */
    private void addPlayerLockView() {
        mPlayerLockView = new TMESwitchView(mContext);
        mPlayerLockView.setImageResource(R.drawable.tmes_img_player_toast_unlock_icon, R.drawable.tmes_img_player_toast_lock_icon, false);
        int w = DeviceUtils.dip2px(mContext, 30);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w, w);
        lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
        mPlayerLockView.setVisibility(View.GONE);
        mPlayerControlLayout.addView(mPlayerLockView, lp);
        mPlayerLockView.setOnCheckChangeListener(new TMESwitchView.OnCheckChangeListener() {
            @Override
            public void onCheckedChanged(int id, boolean check) {
                // Locking hides only the inner control container, so the bar itself and its
                // auto-hide timer keep working while the controls are gone.
                setPlayerBottomContainerState(!check);
                if (mPlayControlCallback != null) {
                    mPlayControlCallback.lockState(check);
                }
            }
        });
    }

    /**
     * Toggles the inner container rather than the bar, leaving the bar visibility that the
     * show/dismiss animations manage untouched.
     */
    public void setPlayerBottomContainerState(boolean visible) {
        if (mBottomPlayControlContainer != null) {
            mBottomPlayControlContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void setPlayerLockViewState(boolean visible) {
        if (mPlayerLockView != null) {
            // Needs both the request and full screen; for example showBottomPlayControlAnimation
            // in normal mode passes true but the lock still stays GONE.
            mPlayerLockView.setVisibility((visible && isFullScreen) ? View.VISIBLE : View.GONE);
        }
    }

    private boolean isPlayerLock() {
        // isAct() on the lock switch is taken as the locked state; a missing lock view counts as
        // unlocked.
        return mPlayerLockView != null && mPlayerLockView.isAct();
    }

    /**
     * Selecting a quality reports the change, builds a player source from the chosen video info,
     * switches the player, updates the bar label and shows a switching tip in the video centre.
     */
    private void addPlayerQualitySetting() {
        mPlayerQualitySetControl = new PlayerQualitySetControl(mContext);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        mPlayerControlLayout.addView(mPlayerQualitySetControl, lp);
        mPlayerQualitySetControl.setQualityCallback(new PlayerQualitySetControl.QualityCallback() {
            @Override
            public void quality(TMESVideoInfo videoInfo) {
                // Runs before mPlayer.setQuality so the old definition it reads from the player is
                // taken before the switch is requested.
                reportQualitySetting(videoInfo.definition);
                TMESPlayerSource playerSource = new TMESPlayerSource();
                playerSource.definition = videoInfo.definition;
                playerSource.vid = videoInfo.vid;
                playerSource.vidType = videoInfo.vidType;
                playerSource.sourceType = videoInfo.sourceType;
                mPlayer.setQuality(playerSource);
                setQualityView(videoInfo);
                NotifyEvent.publish("showTipOnVideoCenter", new VideoTipsBean(mContext, R.string.tmes_text_definition_switching_toast));
            }

            @Override
            public void show() {
                setSettingPanelState(true);
                KUIInfoManager.getInstance().setBizPanelShow(1, true);
            }

            @Override
            public void hide() {
                setSettingPanelState(false);
                KUIInfoManager.getInstance().setBizPanelShow(1, false);
            }
        });
        // Starts hidden without animation; it is opened from the quality group click in onClick.
        mPlayerQualitySetControl.hideImmediately();
    }

    private void addSystemSettingLayout() {
        // Without a player container no gesture layer is mounted, so taps can't toggle the bottom
        // bar and double taps can't change screen mode.
        if (mPlayer.getPlayerContainer() != null) {
            mPlayerSystemSettingControl.mountTo(mPlayer.getPlayerContainer(), mPlayer.getActivity(), new GestureDetector.SimpleOnGestureListener() {
                private long lastDoubleTapTimeMs = 0;
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    if (mPlayer != null) {
                        BaseDanmuView danmuView = mPlayer.getDanmuView();
                        // The danmu view gets the tap first; when it consumes it, the bottom bar
                        // is left as it is.
                        if (danmuView != null && danmuView.onSingleTapConfirmed(e)) {
                            return true;
                        }
                    }
                    setBottomControlState();
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {

                    // Double taps within 500 ms of the last handled one are ignored; e.g. handled
                    // at 1000 ms, a tap at 1400 ms is dropped and, since the time isn't updated
                    // then, one at 1600 ms is handled.
                    long tapTimeMs = System.currentTimeMillis();
                    //防抖处理
                    if (tapTimeMs - lastDoubleTapTimeMs < 500) {
                        return super.onDoubleTap(e);
                    }
                    lastDoubleTapTimeMs = tapTimeMs;
                    // While locked, double taps don't change the screen mode.
                    if (mScaleButton != null && !isPlayerLock()) {
                        // The tag is set only around setCheck, so if the check change reaches
                        // reportScreenMode inside that call it reports mode "2"; clearing it
                        // afterwards makes other triggers fall back to "1".
                        mScaleButton.setTag(String.valueOf(2));
                        mScaleButton.setCheck(!isFullScreen);
                        mScaleButton.setTag(null);
                    }
                    return super.onDoubleTap(e);
                }
            });
        }
    }

    private void setBottomControlState() {
        // Toggles on the GONE state only: a bar that is visible, even mid fade-out, is dismissed.
        if (mBottomPlayControl != null && mBottomPlayControl.getVisibility() == View.GONE) {
            showBottomPlayControlAnimation();
        } else {
            dismissBottomPlayControlAnimation();
        }
    }

    //设置屏幕大小
    private void switchScreenMode(boolean fullScreen) {
        // The global flag and the danmu layout update even without a callback; the bar layout,
        // isFullScreen and the KUI state change only when a PlayControlCallback is set.
        Globals.isFullScreen = fullScreen;
        setDanmuLayout(fullScreen);
        if (mPlayControlCallback != null) {
            // The params are the FrameLayout.LayoutParams set in addBottomPlayControl, which
            // extend MarginLayoutParams, so this cast holds.
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) mBottomPlayControl.getLayoutParams();
            Resources res = mBottomPlayControl.getResources();
            if (fullScreen) {
                mPlayControlCallback.zoomIn();
                isFullScreen = true;
                if (mEditorLayout != null) {
                    mEditorLayout.setVisibility(View.VISIBLE);
                }
                //设置控制条宽高
                mlp.height = res.getDimensionPixelSize(R.dimen.tmes_video_controller_height_fullscreen);
                //设置左右边距
                int dimensionPixelSize = res.getDimensionPixelSize(R.dimen.tmes_video_controller_horizontal_margin);
                // Both sides use the same horizontal dimen, applied as padding; the normal branch
                // also zeroes the left and right margins.
                int dimensionPixelSize1 = res.getDimensionPixelSize(R.dimen.tmes_video_controller_horizontal_margin);
                //设置底边距
                mBottomPlayControl.setPadding(dimensionPixelSize, 0, dimensionPixelSize1,
                        res.getDimensionPixelSize(R.dimen.tmes_video_controller_padding_bottom_fullscreen));
                // Entering full screen shows the bar with its animation, which restarts the
                // auto-hide and may show the lock.
                showBottomPlayControlAnimation();
            } else {
                mPlayControlCallback.zoomOut();
                isFullScreen = false;
                if (mEditorLayout != null) {
                    mEditorLayout.setVisibility(View.INVISIBLE);
                }
                mlp.height = res.getDimensionPixelSize(R.dimen.tmes_video_controller_height);
                mlp.leftMargin = 0;
                mlp.rightMargin = 0;
                mBottomPlayControl.setPadding(0, 0, 0, res.getDimensionPixelSize(R.dimen.tmes_video_controller_padding_bottom));
                // Leaving full screen hides the lock, which setPlayerLockViewState would keep
                // hidden there anyway.
                setPlayerLockViewState(false);
            }
            // Reassigning the params makes the height change take effect.
            mBottomPlayControl.setLayoutParams(mlp);
            KUIInfoManager.getInstance().setFullScreen(fullScreen);
        }
        reportScreenMode();
    }

    /**
     * Receives the full-screen flag from switchScreenMode; when true the danmu view is pushed down
     * by the top-height dimen, otherwise its top margin is 0.
     */
    private void setDanmuLayout(boolean vertical) {
        if (mDanmuView == null) {
            return;
        }
        int topMargin = vertical ? (int) mContext.getResources().getDimension(R.dimen.tme_video_top_height) : 0;
        FrameLayout.LayoutParams viewParams = (FrameLayout.LayoutParams) mDanmuView.getLayoutParams();
        viewParams.topMargin = topMargin;
        mDanmuView.switchScreen(vertical);
    }


    /**
     * Each call also publishes an open or closed tip in the video centre; a missing danmu view
     * makes it a no-op, tip included.
     */
    private void setDanmuVisible(boolean visible) {
        if (mDanmuView == null) {
            return;
        }
        if (visible) {
            mDanmuView.show();
            NotifyEvent.publish("showTipOnVideoCenter", new VideoTipsBean(mContext, R.string.tmes_text_danmu_open));
        } else {
            mDanmuView.hide();
            NotifyEvent.publish("showTipOnVideoCenter", new VideoTipsBean(mContext, R.string.tmes_text_danmu_closed));
        }
    }

    /**
     * Wraps the single message so both entry points share the same filtering.
     */
    public void addDanmuMsg(ChatMsgBean bean) {
        addDanmuMsgList(CollectionsUtil.arrayListOf(bean));
    }

    /**
     * Messages are dropped, not queued, when there is no danmu view, the SDK config hides danmu or
     * the user turned it off; a null list is ignored and an empty one adds nothing.
     */
    public void addDanmuMsgList(List<ChatMsgBean> msgList) {
        if (msgList == null) {
            return;
        }
        boolean danmuVisible = Globals.getGlobalConfigSafe().getSDKConfigs().danmuVisible;
        if (mDanmuView != null && danmuVisible && UserInfoPref.getLiveDanmuShow(true)) {
            for (ChatMsgBean item : msgList) {
                mDanmuView.addMsg(item);
            }
        }
    }


    /**
     * Makes the bar visible and restarts the hide timer, plays the slide-in when one is available,
     * tells the callback whether this is full screen, and requests the lock button.
     */
    private void showBottomPlayControlAnimation() {
        if (mBottomPlayControl != null) {
            showPlayControlVisible();
            Animation bottomIn = AnimationUtil.bottomIn(mContext);
            if (bottomIn != null) {
                mBottomPlayControl.startAnimation(bottomIn);
            }
            if (mPlayControlCallback != null) {
                mPlayControlCallback.bottomIn(isFullScreen);
            }
            setPlayerLockViewState(true);
        }
    }

    private void showPlayControlVisible() {
        if (mBottomPlayControl != null) {
            mBottomPlayControl.setVisibility(View.VISIBLE);
            // Removing before posting keeps at most one hide pending, so each show restarts the
            // full 5000 ms countdown.
            MainTools.getInstance().removeCallbacks(mDismissPlayControlRun);
            MainTools.getInstance().postDelayed(mDismissPlayControlRun, 5000);
            // Panel id 4 stands for the bottom bar; it is cleared when the bar reaches GONE.
            KUIInfoManager.getInstance().setBizPanelShow(4, true);
        }
    }


    private void dismissBottomPlayControlAnimation() {
        if (mBottomPlayControl != null) {
            // An already hidden bar returns early, so bottomOut and the lock hide are not
            // repeated.
            if (mBottomPlayControl.getVisibility() == View.GONE) {
                return;
            }
            // The bar becomes GONE only when the slide-out ends; if no animation is returned it is
            // hidden at once below.
            Animation bottomOut = AnimationUtil.bottomOut(mContext, new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mBottomPlayControl != null) {
                        mBottomPlayControl.setVisibility(View.GONE);
                        KUIInfoManager.getInstance().setBizPanelShow(4, false);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (bottomOut != null) {
                mBottomPlayControl.startAnimation(bottomOut);
            } else {
                mBottomPlayControl.setVisibility(View.GONE);
                KUIInfoManager.getInstance().setBizPanelShow(4, false);
            }

            // The callback and lock hide happen immediately, before the slide-out has finished.
            if (mPlayControlCallback != null) {
                mPlayControlCallback.bottomOut(isFullScreen);
            }
            setPlayerLockViewState(false);
        }
    }

    /**
     * Reloads the hot-word list, e.g. once room config has arrived after construction.
     */
    public void updateEnterRoomConfig() {
        if (mHotWordView != null) {
            mHotWordView.refreshHotWordList();
        }
    }


    private void setQualityView(TMESVideoInfo videoInfo) {
        if (videoInfo != null) {
            if (mQualityTextView != null) {
                // Posted so the label is set on the UI thread even when called from a player
                // callback; a null video info leaves the label alone.
                mQualityTextView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mQualityTextView != null) {
                            mQualityTextView.setText(videoInfo.desc);
                        }
                    }
                });
            }
        }
    }

    //隐藏播放和清晰度选择按钮
    public void hidePlayAndQualityButton() {
        if (mPlayerControlLayout != null) {
            // Posted to the UI thread; INVISIBLE keeps the buttons' space so the bar layout does
            // not shift.
            mPlayerControlLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayButton != null) {
                        mPlayButton.setVisibility(View.INVISIBLE);
                    }
                    if (mQualityGroup != null) {
                        mQualityGroup.setVisibility(View.INVISIBLE);
                    }
                }
            });
        }
    }

    //显示播放和清晰度选择按钮
    public void showPlayAndQualityButton() {
        if (mPlayerControlLayout != null) {
            mPlayerControlLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (mPlayButton != null) {
                        mPlayButton.setVisibility(View.VISIBLE);
                    }
                    if (mQualityGroup != null) {
                        mQualityGroup.setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }


    /**
     * The label is updated first, then the panel's list is filled on the UI thread through a post
     * on the panel.
     */
    public void setQuality(final List<TMESVideoInfo> videoInfos, final TMESVideoInfo playVideoInfo) {
        setQualityView(playVideoInfo);//设置清晰度标题
        mPlayerQualitySetControl.post(new Runnable() {
            @Override
            public void run() {
                //设置清晰度列表
                mPlayerQualitySetControl.setPlayVideoInfo(videoInfos, playVideoInfo);
            }
        });
    }

    /**
     * Sets the bar's text, which onClick later passes to the chat editor as its hint; null clears
     * it.
     */
    public void setEditText(String hint) {
        if (mEditorView != null) {
            mEditorView.setText(hint);
        }
    }


    @Override
    public void onCheckedChanged(int id, boolean check) {
        if (id == R.id.scale_btn) {
            switchScreenMode(check);
        } else if (id == R.id.play_btn) {
            if (mPlayer != null) {
                // Checked means paused: pause and report state 2; unchecked goes through the
                // player's own play-button handling.
                if (check) {
                    mPlayer.pause();
                    mPlayer.reportPlayState(2);
                } else {
                    mPlayer.clickPlayButton();
                }
            }
            dismissBottomPlayControlAnimation();
        } else if (id == R.id.danmu_switch) {
            setDanmuVisible(check);
            RoomReportInfo.reportDanmuSwitch(check);
            // The choice is saved so the next construction and addDanmuMsgList honour it.
            UserInfoPref.saveLiveDanmuShow(check);
            dismissBottomPlayControlAnimation();
        }
    }

    @Override
    public void onClick(View v) {
        // One double-click guard covers all four clickable views.
        if (NoDoubleClickUtils.isDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.setting_btn) {
            if (mDanmuSettingView != null) {
                mDanmuSettingView.show();
                if (mDanmuView != null) {
                    // Position type is reported one-based, hence the +1.
                    RoomReportInfo.reportSettingChooseShow(mDanmuView.getPositionType() + 1, mDanmuView.getSizeType(), mDanmuView.getAlphaFactorPercent());
                }
            }
            dismissBottomPlayControlAnimation();
            RoomReportInfo.reportDanmuSettingEntry();
        } else if (id == R.id.quality_group) {
            if (mPlayerQualitySetControl != null) {
                mPlayerQualitySetControl.show();
                RoomReportInfo.reportDefinitionChooseShow();
            }
            dismissBottomPlayControlAnimation();
            RoomReportInfo.reportDefinitionEntry();
        } else if (id == R.id.edit_hot) {
            if (mHotWordView != null) {
                mHotWordView.show();
                ChatReportInfo.reportHotWordsChooseShow();
            }
            ChatReportInfo.reportHotWordsEntry();
            dismissBottomPlayControlAnimation();
        } else if (id == R.id.edit_text) {
            // The current text becomes the editor's hint and is then cleared, so each hint is
            // offered once.
            String hint = mEditorView.getText().toString();
            ChatEditorView chatEditorView = new ChatEditorView(mContext);
            if (chatEditorView.popWindow.isShowing()) {
                return;
            }
            if (!TextUtils.isEmpty(hint)) {
                chatEditorView.show(mEditorView, hint);
            } else {
                chatEditorView.show(mEditorView, "");
            }
            //本轮弹层展示清空
            setEditText(null);
            ChatReportInfo.reportEditTextEntry();
        }
    }

    /**
     * Forwards the host's resume to the danmu view.
     */
    public void onResume() {
        if (mDanmuView != null) {
            mDanmuView.resume();
        }
    }

    /**
     * Forwards the host's pause to the danmu view.
     */
    public void onPause() {
        if (mDanmuView != null) {
            mDanmuView.pause();
        }
    }

    /**
     * Cancels the pending auto-hide so it does not run on a released overlay.
     */
    public void release() {
        if (mDanmuView != null) {
            mDanmuView.destroy();
        }
        MainTools.getInstance().removeCallbacks(mDismissPlayControlRun);
    }


    /**
     * Reports open or closed panels with the current screen mode; shared by the quality, danmu
     * settings and hot-word panels.
     */
    private void setSettingPanelState(boolean show) {
        if (mPlayControlCallback != null) {
            mPlayControlCallback.settingState(isFullScreen, show);
        }
    }

    /**
     * Reports the full danmu settings after a change along with which setting changed (1 show
     * type, 2 size, 3 alpha).
     */
    private void reportDanmuSettingChoose(int type) {
        if (mDanmuView != null) {
            RoomReportInfo.reportDanmuSettingChoose(mDanmuView.getPositionType() + 1, mDanmuView.getSizeType(),
                    mDanmuView.getAlphaFactorPercent(), type);
        }
    }

    //播放和清晰度选择情况
    private void reportQualitySetting(String definition) {
        // The old definition stays empty when the player has no current video info; a null new
        // definition sends no report.
        String oldDefinition = "";
        if (mPlayer != null) {
            TMESVideoInfo videoInfo = mPlayer.getPlayVideoInfo();
            if (videoInfo != null) {
                oldDefinition = videoInfo.definition;
            }
        }
        if (definition != null) {
            RoomReportInfo.reportDefinitionChoose(oldDefinition, definition);
        }
    }

    private void reportScreenMode() {
        if (mScaleButton != null) {
            // A non-empty string tag marks a double-tap trigger set in onDoubleTap; any other case
            // reports mode "1".
            Object modeObj = mScaleButton.getTag();
            if (modeObj instanceof String && !TextUtils.isEmpty(modeObj.toString())) {
                RoomReportInfo.reportScreenMode(modeObj.toString());
            } else {
                RoomReportInfo.reportScreenMode(String.valueOf(1));
            }
        }
    }

    /**
     * Re-reads the danmu view from the player so later settings, messages and lifecycle calls
     * reach the view the player now holds.
     */
    public void setDanmuView() {
        if (mPlayer != null) {
            mDanmuView = mPlayer.getDanmuView();
        }
    }


    //播放器与控制视图约束
    public interface PlayControlCallback {
        /**
         * Called when switchScreenMode enters full screen.
         */
        void zoomIn();

        /**
         * Called when switchScreenMode leaves full screen.
         */
        void zoomOut();

        /**
         * Called each time the bottom bar is shown, with the current screen mode.
         */
        void bottomIn(boolean fullScreen);

        /**
         * Called when the bar starts hiding, before its slide-out has finished.
         */
        void bottomOut(boolean fullScreen);

        /**
         * Called with the lock switch's new checked state.
         */
        void lockState(boolean lock);

        /**
         * Called when any of the quality, danmu settings or hot-word panels opens or closes.
         */
        void settingState(boolean fullScreen, boolean show);
    }
}
