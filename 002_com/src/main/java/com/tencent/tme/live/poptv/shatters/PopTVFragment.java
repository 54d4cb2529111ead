/*
 * Shows a pop-up live TV panel whose images, buttons and video all come from a PopTVCfgBean handed
 * over by setIntent as a serialized extra. bindViews then builds the UI from that config, starts
 * the player, records the open time and starts watching for config changes. setIntent has to come
 * first, because loadDynamicImageRes finishes the host activity when no config is set. Player work
 * goes to PopTvPalyerManager, which notify events, lifecycle callbacks and click handlers reach
 * only after a null check. Leaving the panel pauses the player and finishes the activity: at once,
 * 500 ms later when jumping to the main TV page, or after the exit animation.
 */
package com.tencent.tme.live.poptv.shatters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.PopTVCfgBean;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.shatter.BaseNotifyFragment;
import com.tencent.tme.live.framework.tools.ClickFilter;
import com.tencent.tme.live.framework.tools.ViewUtil;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.live.framework.view.base.VideoTips;
import com.tencent.tme.live.player.playerview.ui.SamplePlayerView;
import com.tencent.tme.live.poptv.ExitAnimManager;
import com.tencent.tme.live.poptv.PopReportInfo;
import com.tencent.tme.live.poptv.PopTVCfgMonitory;
import com.tencent.tme.live.poptv.PopTvPalyerManager;
import com.tencent.tme.live.poptv.repository.HttpRepos;
import com.tencent.tme.live.poptv.ui.ScoreBar;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notch.core.NotchProperty;
import com.tencent.tme.thread.MainTools;
import com.tencent.tme.tools.DeviceUtils;

public class PopTVFragment extends BaseNotifyFragment {

    private static String TAG = PopTVFragment.class.getSimpleName();

    private View mRootView;
    private TMEImageView ivBackground;
    private TMEImageView ivClose;
    private TMEImageView ivPlayerBorder;
    private TMEImageView ivBottomBanner;
    private TMEImageView ivLeftButton;
    private TMEImageView ivRightButton;
    private TMEImageView ivJump2Tv;

    private RelativeLayout backgroundContainer;
    private RelativeLayout playerBorderContainer;

    private SamplePlayerView samplePlayerView;

    private ScoreBar scoreBar;
    private PopTVCfgBean mPopTVCfgBean;
    private VideoTips videoTips;
    private PopTvPalyerManager mPopTvPalyerManager;
    private PopTVCfgMonitory mPopTVCfgMonitory;
    private ExitAnimManager mExitAnimManager;
    /**
     * Lets onResume skip the resume that follows creation, so the player only hears about resumes
     * that come after a pause.
     */
    private boolean isFirstResume = true;

    /**
     * Registered with PopTVCfgMonitory in bindViews. A close on the config side puts the player
     * into stream-offline mode and hides the score bar. A restore only turns offline mode off and
     * leaves the score bar as it is.
     */
    private final PopTVCfgMonitory.OnPopTVCfgChangedCallback popTVCfgChangedCallback = new PopTVCfgMonitory.OnPopTVCfgChangedCallback() {
        @Override
        public void onPopTVClosed() {
            if (mPopTvPalyerManager != null) {
                mPopTvPalyerManager.setStreamOfflineMode(true);
            }
            if (scoreBar != null) {
                scoreBar.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void onPopTVRestored() {
            if (mPopTvPalyerManager != null) {
                mPopTvPalyerManager.setStreamOfflineMode(false);
            }
        }
    };

    /**
     * Notify keys subscribed in setViews and handled in onNotify; a key added here needs a
     * matching case there.
     */
    private static final String[] mEvents = {
            "httpAuth",
            "netStateChange",
            "poptvShowPauseImage"
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.tmes_layout_poptv_container;
    }

    @Override
    protected void setViews() {
        this.addEvent(mEvents);
    }

    @Override
    protected void bindViews(View view) {
        mRootView = view;
        // launchLivePanel creates the player manager, so it must run before startLoadVideo; when
        // the player is disabled in the SDK config, the manager stays null and loading is skipped.
        launchLivePanel();
        //开始加载视频
        if(mPopTvPalyerManager != null){
            mPopTvPalyerManager.startLoadVideo();
        }

        //记录本次打开直播弹窗的时间戳
        HttpRepos.updateOpenPopTVTimestamp();

        // The monitor starts after the player manager exists, so its callbacks can switch offline
        // mode straight away.
        mPopTVCfgMonitory = new PopTVCfgMonitory();
        mPopTVCfgMonitory.startMonitor(popTVCfgChangedCallback);
    }

    private void initUI() {
        ivBackground = (TMEImageView) findViewById(R.id.iv_background);
        ivClose = (TMEImageView) findViewById(R.id.iv_close);
        ivPlayerBorder = (TMEImageView) findViewById(R.id.iv_player_border);
        ivBottomBanner = (TMEImageView) findViewById(R.id.iv_bottom_banner);
        ivJump2Tv = (TMEImageView) findViewById(R.id.iv_jump2tv);
        ivRightButton = (TMEImageView) findViewById(R.id.iv_bottom_banner_right_btn);
        ivLeftButton = (TMEImageView) findViewById(R.id.iv_bottom_banner_left_btn);
        backgroundContainer = (RelativeLayout) findViewById(R.id.background_container);
        samplePlayerView = (SamplePlayerView) findViewById(R.id.player_view);
        scoreBar = (ScoreBar) findViewById(R.id.scorebar);
        scoreBar.setVisibility(View.GONE);
        playerBorderContainer = mRootView.findViewById(R.id.player_border_container);
        // Must run after backgroundContainer has been looked up, because it scales that container
        // to the screen.
        scaleBackgroundContainerSize();
    }

    private void loadDynamicImageRes() {
        TMELog.d(TAG, "loadDynamicImageRes mPopTVCfgBean=" + mPopTVCfgBean);
        // Without a config there is nothing to show, so the host activity is closed instead.
        if (mPopTVCfgBean == null) {
            getActivity().finish();
            return;
        }

        // The error resource is set before displayImage, so this load already has its fallback
        // drawable.
        ivBackground.setErrorResId(R.drawable.tmes_img_poptv_bg);
        ivBackground.displayImage(mPopTVCfgBean.popupWinBackground);

        ivClose.displayImage(mPopTVCfgBean.closeButtonPic);
        ivPlayerBorder.setErrorResId(R.drawable.tmes_img_poptv_border);
        ivPlayerBorder.displayImage(mPopTVCfgBean.framePlayer);

        // bannerType：1 单按钮，否则双按钮
        if (mPopTVCfgBean.bannerType == 1) {
            ivBottomBanner.setVisibility(View.VISIBLE);
            ivJump2Tv.setVisibility(View.VISIBLE);
            ivBottomBanner.displayImage(mPopTVCfgBean.bannerImg);

            ivJump2Tv.setErrorResId(R.drawable.tmes_img_poptv_single_btn);
            ivJump2Tv.displayImage(mPopTVCfgBean.bannerBtn);
            ivLeftButton.setVisibility(View.GONE);
            ivRightButton.setVisibility(View.GONE);

            ivClose.setVisibility(View.VISIBLE);
            // For deviceType 2, the close icon's top margin is set to 54dp, converted to pixels
            // for this device.
            if (Globals.getGameBeanSafe().deviceType == 2){
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivClose.getLayoutParams();
                if (layoutParams != null && ivClose.getContext() != null){
                    layoutParams.topMargin = DeviceUtils.dip2px(ivClose.getContext(),54);
                }

            }
        } else {
            ivBottomBanner.setVisibility(View.GONE);
            ivJump2Tv.setVisibility(View.GONE);
            ivLeftButton.setVisibility(View.VISIBLE);
            ivRightButton.setVisibility(View.VISIBLE);

            ivLeftButton.displayImage(mPopTVCfgBean.closeDefaultButtonPic);
            ivRightButton.displayImage(mPopTVCfgBean.enterDefaultButtonPic);

            ivClose.setVisibility(View.GONE);
        }
    }

    private void setListener() {
        // Every click filter here uses a 1500 ms window, except the player view, which keeps
        // ClickFilter's default. The numbers passed to reportClick name the control: 1 is the
        // banner button or right button, 2 the left exit button, 3 the close icon, 4 the video
        // itself.
        ivClose.setOnClickListener(new ClickFilter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPopTVPage();
                reportClick(3);
            }
        }, 1500));

        ivLeftButton.setOnClickListener(new ClickFilter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                exitPopTVPage();
                reportClick(2);
            }
        }, 1500));

        ivJump2Tv.setOnClickListener(new ClickFilter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump2TVMainPage();
                reportClick(1);
            }
        }, 1500));

        ivRightButton.setOnClickListener(new ClickFilter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump2TVMainPage();
                reportClick(1);
            }
        }, 1500));

        samplePlayerView.setOnClickListener(new ClickFilter(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                jump2TVMainPage();
                reportClick(4);
            }
        }));
    }

    private void showCenterTips(int strId) {
        // Does nothing until initUI has found the player border container; one VideoTips instance
        // is created on the first tip and reused for later ones.
        if (playerBorderContainer != null && mRootView.getResources() != null) {
            if (videoTips == null) {
                videoTips = new VideoTips();
            }
            String tips = mRootView.getResources().getString(strId);
            videoTips.showToVideo(playerBorderContainer, tips);
        }
    }

    private void finishActivity() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            // Activity.isDestroyed exists only from API 17, so on older devices the isFinishing
            // check is the only guard.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                    && activity.isDestroyed()) {
                return;
            }
            activity.finish();
        }
    }

    private void jump2TVMainPage() {
        //跳转到主页面
        NotifyEvent.publish("jump2MainTVPage");
        //暂停播放后延迟退出本页面
        if (mPopTvPalyerManager != null) {
            mPopTvPalyerManager.disableVideoStateCtrlLayerShow();
            mPopTvPalyerManager.pausePlayer();
        }

        // Finishing is posted 500 ms later through MainTools, after the jump event is published
        // and the player is paused. exitPopTVPage, by contrast, finishes immediately.
        MainTools.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                finishActivity();
            }
        }, 500);
    }

    private void reportClick(int clkInfo) {
        // A click is reported only when a config was received, and it carries that config's vid
        // and bannerType.
        if (mPopTVCfgBean != null) {
            PopReportInfo.reportClick(mPopTVCfgBean.vid, clkInfo, mPopTVCfgBean.bannerType);
        }
    }

    private void exitPopTVPage() {
        if (mPopTvPalyerManager != null) {
            mPopTvPalyerManager.disableVideoStateCtrlLayerShow();
            mPopTvPalyerManager.pausePlayer();
        }
        finishActivity();
    }

    /**
     * Order matters: views are looked up first, then filled from the config, then given listeners.
     * The player is created last because it needs samplePlayerView and mPopTVCfgBean.
     */
    private void launchLivePanel() {
        TMELog.d(TAG,"launchLivePanel");
        initUI();
        loadDynamicImageRes();
        setListener();
        initTxPlayer();
    }

    @Override
    protected void onNotify(String key, Object value) {
        switch (key) {
            //鉴权返回
            case "httpAuth":
                // An auth response cancels the pending auth refresh timeout and retries loading
                // the video.
                if (mPopTvPalyerManager != null) {
                    mPopTvPalyerManager.removeAuthRefreshTimemoutTask();
                    mPopTvPalyerManager.startLoadVideo();
                }
                break;
            case "netStateChange":
                if (mPopTvPalyerManager != null) {
                    // A null network state is passed on as 3.
                    int state = value == null ? 3 : (int) value;
                    mPopTvPalyerManager.onNetworkStateChanged(state);
                }
                break;
            case "poptvShowPauseImage":
                // Only an Integer value is used, as a string resource id for the centre tip; any
                // other value is ignored.
                if (value instanceof Integer) {
                    int tipResId = (int) value;
                    showCenterTips(tipResId);
                }
                break;
        }
    }

    @Override
    protected void onPreDestroy() {
        super.onPreDestroy();

        // The player, exit animation and score bar are released and their fields set to null.
        // Later notify events, lifecycle callbacks and clicks null-check these fields, so they do
        // nothing after teardown.
        if (mPopTvPalyerManager != null) {
            mPopTvPalyerManager.removeAuthRefreshTimemoutTask();
            mPopTvPalyerManager.releasePlayer();
            mPopTvPalyerManager = null;
        }
        if (mExitAnimManager != null) {
            mExitAnimManager.cancelRunningAnim();
            mExitAnimManager = null;
        }
        if (scoreBar != null) {
            scoreBar.destroy();
            scoreBar = null;
        }
        if(mPopTVCfgMonitory != null){
            mPopTVCfgMonitory.destroy();
        }
        if (videoTips != null && playerBorderContainer != null) {
            videoTips.onClear(playerBorderContainer);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstResume) {
            isFirstResume = false;
        } else {
            if (mPopTvPalyerManager != null) {
                mPopTvPalyerManager.onActivityResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Each pause is forwarded, including the first, while resumes are forwarded only from the
        // second one on.
        if(mPopTvPalyerManager != null){
            mPopTvPalyerManager.onActivityPaused();
        }
    }

    public void update(NotchProperty property) {
        if (property == null) {
            return;
        }
        // On a notched screen, the notch height becomes the left and right padding of the root
        // view; without a notch the padding is left untouched.
        if (property.isNotch()) {
            int paddingSize = property.getNotchHeight();
            if (mRootView != null) {
                mRootView.setPadding(paddingSize, 0, paddingSize, 0);
            }
        }
    }

    private void scaleBackgroundContainerSize() {
        if (backgroundContainer != null) {
            Context context = backgroundContainer.getContext();
            // The design size comes from dimension resources, and fitToScreen scales the container
            // from that reference size.
            int contentWidth = context.getResources().getDimensionPixelSize(R.dimen.tmes_poptv_container_width);
            int contentHeight = context.getResources().getDimensionPixelSize(R.dimen.tmes_poptv_container_height);

            ViewUtil.fitToScreen(backgroundContainer, contentWidth, contentHeight);
        }
    }

    public void playExitAnim(final Activity activity) {
        // A call while an exit animation is still running is ignored, so a repeated back press
        // cannot start a second animation or a second finish.
        if (mExitAnimManager != null && mExitAnimManager.isAnimRunning()) {
            return;
        }

        mExitAnimManager = new ExitAnimManager(mRootView, backgroundContainer);
        //开始退出动画
        mExitAnimManager.startExitAnimation();
        mExitAnimManager.setExitAnimFinishListener(new ExitAnimManager.ExitAnimFinishListener() {
            @Override
            public void onFinish() {
                finishActivity();
            }
        });
    }

    public void initTxPlayer() {
        // When the SDK config disables the player, mPopTvPalyerManager stays null and every player
        // call in this class is skipped.
        if(Globals.getGlobalConfigSafe().getSDKConfigs().playerDisable){
            return;
        }

        mPopTvPalyerManager = new PopTvPalyerManager(getActivity(), samplePlayerView, mPopTVCfgBean);
        mPopTvPalyerManager.initTxPlayer();
    }

    public void setIntent(Intent intent) {
        if (intent == null) {
            TMELog.e(TAG, "setIntent intent is null");
            return;
        }
        try {
            // getSerializableExtra yields null when the extra is absent. A failed cast is caught
            // and logged and leaves mPopTVCfgBean unchanged, so a page that had no config still
            // gets closed by loadDynamicImageRes.
            mPopTVCfgBean = (PopTVCfgBean) intent.getSerializableExtra("PopTVCfgBean");
        } catch (Exception e) {
            TMELog.e(TAG, "getSerializableExtra error ", e);
            e.printStackTrace();
        }
    }
}
