/*
 * Drives one video player inside a room page and the overlay that shows its warnings, loading and
 * play button. The constructor creates the player surface (unless the global config disables the
 * player), mounts the state overlay and subscribes to page-level stop and resume notifications.
 * play(room) chooses between starting at once and showing a prompt, based on cover visibility,
 * network type and the last pause or stop state. Player events arrive through
 * mVideoPlayControlCallback and reach setState on the main thread, which updates the overlay and
 * the isPausing and isStopped flags that play reads. The flags ignoreMobileNetWarming,
 * needManualStartPlayer and isMobileNetStart are shared by play, netStateChange and
 * clickPlayButton to pick between startPlay (load the vid again) and resumePlay; release undoes
 * the subscriptions.
 */
package com.tencent.tme.live.room;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.tme.apngplayer.ApngDrawable;
import com.tencent.tme.apngplayer.ApngImageLoader;
import com.tencent.tme.apngplayer.assist.ApngListener;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.framework.model.VideoTipsBean;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.player.TMESPlayerComponents;
import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.live.framework.shatter.BaseFragment;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tme.notification.Subscriber;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;
import com.tencent.tme.player.TMESPlayerRequest;
import com.tencent.tme.player.TMESPlayerSource;
import com.tencent.tme.player.TMESVideoInfo;
import com.tencent.tme.player.TMEVideoPlayControlCallback;
import com.tencent.tme.thread.MainTools;
import com.tencent.tme.tools.NetUtils;
import com.tencent.tmes.tkuikly.common.TMESPlayerResume;
import com.tencent.tmes.tkuikly.common.TMESPlayerStop;

import java.util.List;

/**
 * 控制TME直播播放
 */
public class TMESLivePlayerWrapper extends BasePlayerWrapper implements BasePlayerWrapper.IDanmuRootListener {
    private static final String TAG = "LivePlayerWrapper";
    private final TMESPlayerComponents mTMESPlayerComponents = new TMESPlayerComponents();
    private final PlayerStateControl mPlayerStateControl = new PlayerStateControl();
    private FrameLayout mPlayerSurfaceContainer;
    private ImageView mPlayerCoverView;

    /**
     * Network code from NetUtils.getReportNetStatus: 1 mobile, 2 other, 3 none. It stays -1 only
     * if the constructor has not run the lookup yet.
     */
    private int mNetState = -1;
    /**
     * Last cover URL handed to the image loader; showPlayerCover compares against it to skip
     * reloading an unchanged cover, and release clears it.
     */
    private String mCoverUrl;
    /**
     * Wall-clock time set by startPlay; 0 means no load-to-first-frame measurement is pending.
     */
    private long mPlayStartTime = 0;
    /**
     * Current room; null or an empty vid makes isInvalidRoom true, which blocks every play path.
     */
    private TVChannel.Room mRoomInfo;
    /**
     * 是否忽略移动网络提示：标记用户是否已经点击了“继续播放”移动网络的按钮，一个房间只需要提示一次即可
     */
    private boolean ignoreMobileNetWarming = false;
    /**
     * 是否需手动播放：从封面或暂停/停止状态进入播放时需手动播放
     */
    private boolean needManualStartPlayer = false;
    /**
     * 当前播放是否是移动网络开始的
     */
    private boolean isMobileNetStart = true;

    /**
     * Set by onPause and cleared by onResume; while true, a Prepared state pauses instead of
     * starting, and play shows the manual-start prompt.
     */
    private boolean isOnBackground = false;
    /**
     * 当前播放状态是否是暂停
     */
    private boolean isPausing = false;
    /**
     * 当前播放状态是否是停止
     */
    private boolean isStopped = false;
    /**
     * A page shown over the live page stops and resumes the player (its bridge's controlPlayerState).
     */
    private final Subscriber<TMESPlayerStop> mPageStop = event -> pause();
    /**
     * Both subscribers are kept as fields so that release can unsubscribe exactly the instances
     * registered in the constructor.
     */
    private final Subscriber<TMESPlayerResume> mPageResume = event -> resume();

    public TMESLivePlayerWrapper(BaseFragment fragment, ViewGroup container, int type) {
        super(fragment, container, type);
        setDanmuRootListener(this);
        NotificationCenter.defaultCenter().subscriber(TMESPlayerStop.class, mPageStop);
        NotificationCenter.defaultCenter().subscriber(TMESPlayerResume.class, mPageResume);
        // Read here so clickPlayButton and netStateChange have a real network code even before
        // play is called.
        mNetState = NetUtils.getReportNetStatus(mContext);
        //播放器禁用 则不展示播放窗口
        if (!Globals.getGlobalConfigSafe().getSDKConfigs().playerDisable) {
            // When skipped, mPlayerSurfaceContainer stays null, so the later null checks on it
            // matter.
            initPlayerLayout();
        }
        // The overlay is mounted even when the player is disabled, so its warnings can still be
        // shown.
        initStateLayout();
    }

    /**
     * Does nothing while mDanmuContainer is null; onDanmuContainerAdded retries once the container
     * exists and the cover still has no parent.
     */
    private void addCoverViewToDanMuView() {
        if (mDanmuContainer != null) {
            if (Globals.getGlobalConfigSafe().getTVConfigs().disableTMESDanmuku) {
                // With the comment layer disabled the cover goes on top; otherwise index 0 keeps
                // it below the comments.
                mDanmuContainer.addView(mPlayerCoverView);
            } else {// 封面放在弹幕下层
                mDanmuContainer.addView(mPlayerCoverView, 0);
            }
        }
    }

    /**
     * Pausing also stops live rooms (see pause), so coming back needs a fresh playWithVid.
     */
    public void onPause(){
        this.isOnBackground = true;
        pause();
    }

    public void onResume(){
        this.isOnBackground = false;
        // The flag is cleared first so that a Prepared state reached from this resume starts the
        // player instead of pausing it.
        if(!isInvalidRoom()){
            resume();
        }
    }

    /**
     * Creates the cover only once; later calls only reuse the existing view. The no-video tip is
     * published when the view is first built.
     */
    private void initPlayerCover() {
        if (mPlayerCoverView == null) {
            TMELog.d(TAG, "initPlayerCover");
            mPlayerCoverView = new ImageView(mContext);
            mPlayerCoverView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            FrameLayout.LayoutParams createSurfaceLayoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            createSurfaceLayoutParams.gravity = Gravity.CENTER;
            mPlayerCoverView.setBackgroundColor(Color.BLACK);
            mPlayerCoverView.setLayoutParams(createSurfaceLayoutParams);
            addCoverViewToDanMuView();
            showPlayerCoverToast();
        }
    }

    private void showPlayerCoverToast() {
        if (mContext != null) {
            NotifyEvent.publish("showTipOnVideoCenter", new VideoTipsBean(mContext, R.string.tmes_text_no_video_warn));
        }
    }

    /**
     * Resizes the cover view to the bitmap's aspect ratio inside the drawable bounds. Example: a
     * 200x100 bitmap in 400x400 bounds gives scale min(2, 4) = 2, so the view becomes 400x200.
     */
    private void updateApngInCenter(ApngDrawable apngDrawable) {
        if (mPlayerCoverView == null) {
            return;
        }
        Bitmap bitmap = apngDrawable.getBaseBitmap();
        if (bitmap != null) {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();

            Rect bounds = apngDrawable.getBounds();
            int w = bounds.right - bounds.left;
            int h = bounds.bottom - bounds.top;

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mPlayerCoverView.getLayoutParams();
            float whscale = Math.min(1.0f * w / width, 1.0f * h / height);
            layoutParams.width = (int) (width * whscale);
            layoutParams.height = (int) (height * whscale);
        }
    }

    private void initStateLayout() {
        mPlayerStateControl.mountTo(mPlayerContainer);
        mPlayerStateControl.setOnclickCallback(new PlayerStateControl.OnClickCallback() {

            @Override
            public void play() {
                clickPlayButton();
            }
        });

        // No network is checked before room validity, so an offline start shows the network
        // warning even if the room is also invalid.
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showPlayWarnStateForce(R.string.tmes_text_no_network_warn);
        } else if (isInvalidRoom()) {
            showPlayWarnStateForce(R.string.tmes_text_play_failed);
        }
    }

    private void initPlayerLayout() {
        mPlayerSurfaceContainer = new FrameLayout(mContext);
        mPlayerContainer.addView(mPlayerSurfaceContainer, FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        mTMESPlayerComponents.init(getActivity(), mPlayerSurfaceContainer, mVideoPlayControlCallback);
    }

    /**
     * isUserChange gates every automatic start or resume below; without it only the warnings and
     * the pause run.
     */
    public void netStateChange(int netState, boolean isUserChange) {
        //正在播放封面或播放器未初始化正确时，不响应网络变化
        if (isPlayCover() || mTMESPlayerComponents.getPlayer() == null) {
            return;
        }
        TMELog.i(TAG, "netStateChange oldType=" + mNetState + " newType=" + netState);
        mNetState = netState;

        // 3: 无网络 1: 移动网络 2: 其他网络
        if (mNetState == 3) {
            showPlayWarnStateForce(R.string.tmes_text_no_network_warn);
            pause();
        } else if (mNetState == 1) {
            // On mobile the player is paused behind a warning unless the user already accepted
            // mobile data for this room.
            if (passMobileNet() && isUserChange) {
                resumePlay();
            }
        } else if (mNetState == 2) {
            // isMobileNetStart still being true means play was stopped by the mobile warning
            // before any stream was loaded, so a full startPlay is needed rather than a resume.
            if (isMobileNetStart) {
                //如果当前播放是移动网络开始的
                if (!showManualStartWarn() && isUserChange) {
                    startPlay();
                }
            } else {
                if (!showManualStartWarn() && isUserChange) {
                    resumePlay();
                }
            }
        }
    }

    /**
     * Returns false only on mobile data without prior acceptance, and then shows the warning and
     * pauses. setState also calls it on Preparing, to check again just before playback.
     */
    private boolean passMobileNet() {
        TMELog.d(TAG, "handleMobileNet is called, ignoreMobileNetWarming=" + ignoreMobileNetWarming + " mNetState=" + mNetState);
        if (mNetState == 1 && !ignoreMobileNetWarming) {
            TMELog.d(TAG, "handleMobileNet is called");
            showPlayWarnStateForce(R.string.tmes_text_mobile_net_warn);
            pause();
            return false;
        }
        return true;
    }

    /**
     * Live rooms are stopped and re-pulled instead of paused and resumed (see pause and resume).
     */
    private boolean isLiveType() {
        return mRoomInfo != null && TVChannel.Room.isVideoType(mRoomInfo.type);
    }

    public void play(TVChannel.Room roomInfo) {
        // The room is stored before the player check, so later clicks and reloads see it even if
        // this call returns early.
        mRoomInfo = roomInfo;

        //标记是否从封面到播放 这种情况要手动启播
        boolean needResumeManual = false;
        if (mTMESPlayerComponents.getPlayer() == null) {
            return;
        }

        // Leaving the cover means the user must press play, so this run records a manual start.
        if (mPlayerCoverView != null && mPlayerCoverView.getVisibility() == View.VISIBLE) {
            needResumeManual = true;
            mPlayerCoverView.setVisibility(View.GONE);
        }
        if (mPlayerSurfaceContainer != null) {
            mPlayerSurfaceContainer.setVisibility(View.VISIBLE);
        }

        if (isInvalidRoom()) {
            showPlayWarnStateForce(R.string.tmes_text_play_failed);
            return;
        }

        needManualStartPlayer = needResumeManual;
        //判断网络情况
        mNetState = NetUtils.getReportNetStatus(mContext);
        isMobileNetStart = mNetState == 1;
        // Returning here leaves isMobileNetStart true, so a later click or a switch to another
        // network calls startPlay rather than resume.
        if (isMobileNetStart && !ignoreMobileNetWarming) {
            showPlayWarnStateForce(R.string.tmes_text_mobile_net_warn);
            return;
        }
        // isPauseOrStop reflects the last state posted by setState, so a user pause carries over
        // to a newly played room.
        if (!isPauseOrStop()) {
            //暂停状态不自动播放
            startPlay();
        } else {
            needManualStartPlayer = true;
        }

        // The prompt is shown even when startPlay was queued, because a background page pauses the
        // player once it is Prepared.
        if (needManualStartPlayer || isOnBackground) {
            showManualStartWarn();
        }
    }

    /**
     * Does nothing with no network (code 3). A click on mobile data records acceptance, so
     * passMobileNet lets later mobile playback through for this room until showPlayerCover resets
     * it.
     */
    public void clickPlayButton() {
        //用户主动点击播放 不再弹窗提示
        if (mNetState != 3) {
            if (mNetState == 1) {
                ignoreMobileNetWarming = true;
            }
            reportPlayState(1);

            // An invalid room asks the page to reload the room data instead of playing; play is
            // expected to be called again with the new room.
            if (isInvalidRoom()) {
                //房间信息无效时 尝试重新获取房间信息
                loadRoomData();
                return;
            }

            mPlayerStateControl.dismissStateLayoutInMain();

            // If the stream was never started (mobile start) or a manual start is pending, the vid
            // is loaded again; otherwise the paused player is resumed.
            if (isMobileNetStart) {
                needManualStartPlayer = false;
                startPlay();
            } else {
                if (needManualStartPlayer) {
                    needManualStartPlayer = false;
                    startPlay();
                } else {
                    resumePlay();
                }
            }
        }
    }

    /**
     * 需手动播放时展示对应提示
     *
     * @return 是否需手动播放
     */
    private boolean showManualStartWarn() {
        if (needManualStartPlayer) {
            if (isLiveType()) {
                showPlayWarnStateForce(R.string.tmes_text_play_stop);
            } else {
                showPlayWarnStateForce(R.string.tmes_text_play_pause);
            }
        }
        return needManualStartPlayer;
    }

    private boolean isInvalidRoom() {
        return mRoomInfo == null || TextUtils.isEmpty(mRoomInfo.vid);
    }

    private void loadRoomData() {
        NotifyEvent.publish("loadRoomDataEvent");
    }

    /**
     * Posted to the main thread, and the room is checked again inside because release or a new
     * play may run before the task does.
     */
    private void startPlay() {
        MainTools.getInstance().post(() -> {
            if (isInvalidRoom()) {
                return;
            }
            mPlayStartTime = System.currentTimeMillis();
            playWithVid(mRoomInfo.vid, mRoomInfo.vidType);
        });
    }

    /**
     * needManualStartPlayer is read when the task runs, so a play call that sets it in between
     * cancels this resume.
     */
    private void resumePlay() {
        MainTools.getInstance().post(() -> {
            if (isInvalidRoom() || mTMESPlayerComponents.getPlayer() == null) {
                return;
            }
            if (!needManualStartPlayer) {
                resume();
            }
        });
    }

    /**
     * isMobileNetStart is cleared only after a stream request is actually issued, which is what
     * netStateChange and clickPlayButton rely on.
     */
    private void playWithVid(String vid, int vidType) {
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        if (mTMESPlayerComponents.getPlayer() != null) {
            mTMESPlayerComponents.playLive(vid, vidType);
            isMobileNetStart = false;
        }
    }

    @Override
    public void onDanmuContainerAdded() {
        // The parent check keeps the cover from being added twice when the container is attached
        // again.
        if (mPlayerCoverView != null && mPlayerCoverView.getParent() == null) {
            TMELog.d(TAG, "addComplete:");
            addCoverViewToDanMuView();
        }
    }

    @Override
    public void pause() {
        // While the cover is shown the player is already stopped by showPlayerCover.
        if (isPlayCover()) {
            return;
        }
        if (isLiveType()) {
            mTMESPlayerComponents.stop();
        } else {
            mTMESPlayerComponents.pause();
        }
    }

    @Override
    public void resume() {
        if (isPlayCover()) {
            return;
        }
        //暂停后回来 对于直播：重新拉流播放 对点播：恢复播放
        if (isLiveType()) {
            // Live playback is restarted from the vid rather than resumed, since pause stopped it.
            if (!isInvalidRoom()) {
                playWithVid(mRoomInfo.vid, mRoomInfo.vidType);
            }
        } else {
            mTMESPlayerComponents.resume();
        }
    }

    /**
     * Unsubscribes the same subscriber instances and resets the cover URL, room, manual-start
     * flag, background flag and start time.
     */
    public void release() {
        NotificationCenter.defaultCenter().unsubscribe(TMESPlayerStop.class, mPageStop);
        NotificationCenter.defaultCenter().unsubscribe(TMESPlayerResume.class, mPageResume);
        mTMESPlayerComponents.release();
        mCoverUrl = null;
        mRoomInfo = null;
        needManualStartPlayer = false;
        isOnBackground = false;
        mPlayStartTime = 0;
    }

    private boolean isPlayCover() {
        return mPlayerCoverView != null && mPlayerCoverView.getVisibility() == View.VISIBLE;
    }

    public void showPlayerCover(String coverUrl) {
        // The player is stopped first, and mobile-data acceptance is reset so the next room warns
        // again.
        mTMESPlayerComponents.stop();
        ignoreMobileNetWarming = false;
        if (mPlayerSurfaceContainer != null) {
            // INVISIBLE rather than GONE keeps the surface's layout space while the cover covers
            // it.
            mPlayerSurfaceContainer.setVisibility(View.INVISIBLE);
        }
        mPlayerStateControl.dismissStateLayout();
        initPlayerCover();
        // A cover hidden by play shows the no-video tip again. A cover that is already visible
        // with the same URL returns early, so the image is not reloaded.
        if (mPlayerCoverView.getVisibility() == View.GONE) {
            showPlayerCoverToast();
        } else { // 封面地址没有变化时 无需更新
            if (mCoverUrl != null && mCoverUrl.equals(coverUrl)) {
                return;
            }
        }
        mPlayerCoverView.setVisibility(View.VISIBLE);
        // With an empty URL the cover is still shown, as a black view, and mCoverUrl keeps its old
        // value.
        if (!TextUtils.isEmpty(coverUrl)) {
            this.mCoverUrl = coverUrl;
            ApngImageLoader.ApngConfig config = new ApngImageLoader.ApngConfig(Integer.MAX_VALUE, true, true);
            ApngImageLoader.getInstance().displayApng(coverUrl, mPlayerCoverView, config,
                    new ApngListener() {
                        @Override
                        public void onAnimationStart(ApngDrawable drawable) {
                            super.onAnimationStart(drawable);
                            if (drawable != null) {
                                updateApngInCenter(drawable);
                            }
                        }

                        @Override
                        public void onLoadFinish(boolean isSuccess, String uri, View view) {
                            super.onLoadFinish(isSuccess, uri, view);
                        }
                    });
        }
    }

    @Override
    public void setQuality(TMESPlayerSource definitionSource) {
        // 若房间信息无效，则提示播放出错
        if (isInvalidRoom()) {
            showPlayWarnState(R.string.tmes_text_play_failed);
            return;
        }
        mTMESPlayerComponents.switchDefinition(definitionSource);
    }

    /**
     * Reports only once per startPlay, because the time is reset to 0. Example: startPlay at 1000
     * ms and a first frame at 2500 ms report 1500 with code 3; a restart through resume's
     * playWithVid does not set the time, so it reports nothing.
     */
    private void reportLoadToPlayDuration() {
        if (mPlayStartTime == 0) {
            return;
        }
        long duration = System.currentTimeMillis() - mPlayStartTime;
        mPlayStartTime = 0;
        ReportBiz.reportStartTrack(3, duration);
    }

    public void reportPlayState(int state) {
        if (mRoomInfo != null) {
            //不论房间信息是否有效，先上报
            RoomReportInfo.reportPlayType(mRoomInfo.type, state);
        }
    }

    /**
     * Runs on the main thread. Every state, including ones not handled below, rewrites isStopped
     * and isPausing, so any other state clears both.
     */
    private void setState(TMEPlayerState state, Message msg) {

        MainTools.getInstance().post(() -> {
            if (state == TMEPlayerState.UserPaused) {
                // 暂停
                showPlayWarnState(R.string.tmes_text_play_pause);

            } else if (state == TMEPlayerState.Stopped) {
                // 停止
                showPlayWarnState(R.string.tmes_text_play_stop);

            } else if (state == TMEPlayerState.Interrupt) {
                showPlayWarnState(R.string.tmes_text_play_failed);
            } else if (state == TMEPlayerState.Error) {
                showPlayWarnState(R.string.tmes_text_play_failed);
                // The failure code comes from msg.arg1, or 0 when the player sent no message.
                final int resultCode = msg == null ? 0 : msg.arg1;
                RoomReportInfo.reportPlayFailed(resultCode);
            } else if (state == TMEPlayerState.Playing) {
                mPlayerStateControl.dismissStateLayout();
                if (mPlayerListener != null) {
                    mPlayerListener.play();
                }
            } else if (state == TMEPlayerState.Preparing) {
                // On mobile data without acceptance this shows the warning and pauses instead of
                // showing loading.
                if (passMobileNet()) { // 再次确认在线播放时，网络条件下适合播放
                    //准备中不显示BufferStartEvent，手动显示一下
                    mPlayerStateControl.showLoading();
                }
            } else if (state == TMEPlayerState.Prepared) {
                //播放器已准备好
                if (mPlayerListener != null) {
                    mPlayerListener.prepared();
                }
                //如果当前页面在后台 播放器开始时，执行暂停
                if (isOnBackground) {
                    mTMESPlayerComponents.pause();
                } else {
                    //页面在前台时开始播放
                    mTMESPlayerComponents.start();
                }
            }

            isStopped = (state == TMEPlayerState.Stopped);
            isPausing = (state == TMEPlayerState.UserPaused);
        });
    }

    /**
     * Used by play to avoid starting a room automatically after the user paused or the player
     * stopped.
     */
    public boolean isPauseOrStop() {
        return isPausing || isStopped;
    }

    /**
     * Posted because it is called from the buffering callback.
     */
    private void showQualityChangeWarn() {
        MainTools.getInstance().post(() -> mPlayerStateControl.showContentForce(R.string.tmes_text_quality_change_warn));
    }

    private void showPlayWarnState(int resId) {
        showPlayWarnState(resId, false);
    }

    private void showPlayWarnState(int resId, boolean isForce) {
        // Warnings are dropped while the cover is shown or there is no player; each warning that
        // is shown also tells the listener to stop.
        if (isPlayCover() || mTMESPlayerComponents.getPlayer() == null) {
            return;
        }
        if (isForce) {
            mPlayerStateControl.showContentForce(resId);
        } else {
            mPlayerStateControl.showContent(resId);
        }
        if (mPlayerListener != null) {
            mPlayerListener.stop();
        }
    }

    private void showPlayWarnStateForce(int resId) {
        showPlayWarnState(resId, true);
    }

    /**
     * Tracks stalls within a rolling window to suggest a quality change, shows a delayed loading
     * indicator, and forwards player HTTP requests and definition-switch tips.
     */
    private final TMEVideoPlayControlCallback mVideoPlayControlCallback = new TMEVideoPlayControlCallback() {
        // Start of the current stall window in ms; 0 means no window is open.
        long startTime = 0;
        long startBufferingTime = 0;
        int bufferCount = 0;
        private static final int TOTAL_BUFFER_COUNT = 3;
        private static final int BUFFER_LOADING_DELAY = 1200;
        private static final int TOTAL_BUFFER_TIME = 60;
        private static final int MAX_BUFFER_TIME = 10;

        // Posted with BUFFER_LOADING_DELAY on each stall start and removed on stall end, so short
        // stalls never show loading.
        private final Runnable mLoadingRunnable = new Runnable() {
            @Override
            public void run() {
                mPlayerStateControl.showLoading();
            }
        };

        // A stall counts when it lasted at least 10 s and ended less than 60 s after the window
        // opened; the third counted stall posts the quality tip and resets. Example: the window
        // opens at 0 s and 10 s stalls end at 15, 35 and 55 s, so the warning shows at 55 s.
        private void handleBufferEndEvent() {
            // 去除loading动画
            MainTools.getInstance().removeCallbacks(mLoadingRunnable);
            long currentTime = System.currentTimeMillis();
            long allDuration = (currentTime - startTime) / 1000;
            long everyDuration = (currentTime - startBufferingTime) / 1000;
            if (allDuration < TOTAL_BUFFER_TIME && everyDuration >= MAX_BUFFER_TIME) {
                bufferCount += 1;
                if (bufferCount >= TOTAL_BUFFER_COUNT) {
                    showQualityChangeWarn();
                    startTime = 0;
                    bufferCount = 0;
                }
            }
            // Once the window has passed, the next stall starts a new window.
            if (allDuration >= TOTAL_BUFFER_TIME) {
                startTime = 0;
                bufferCount = 0;
            }
            mPlayerStateControl.dismissStateLayoutInMain();
        }

        private void handleBufferStartEvent() {
            startBufferingTime = System.currentTimeMillis();
            // Only the first stall opens the window; later stalls keep its start.
            if (startTime == 0) {
                startTime = startBufferingTime;
            }
            // 过长时间未缓冲成功才显示loading动画
            MainTools.getInstance().postDelayed(mLoadingRunnable, BUFFER_LOADING_DELAY);
        }

        // Sends the player's HTTP request through the app's network adapter and passes the status
        // and response back to the request's own callback, along with its host.
        private void handlePlayerRequest(Message msg) {
            Object object = msg.obj;
            if (object instanceof TMESPlayerRequest) {
                TMESPlayerRequest r = (TMESPlayerRequest) object;
                NetAdapter.postJson(r.host, r.params, (statusCode, msg1, response) ->
                        r.callback.onHttpResponse(r.host, statusCode, msg1, response));
            }
        }

        // Builds the tip text followed by the definition, with the definition coloured. Example: a
        // tip of length 5 and "HD" give a span covering 5 to 7.
        private void handleSwitchDefinition(Message message) {
            MainTools.getInstance().post(new Runnable() {
                @Override
                public void run() {
                    if (message == null || !(message.obj instanceof String)) {
                        return;
                    }
                    try {
                        String definition = message.obj.toString();
                        if (TextUtils.isEmpty(definition)) {
                            return;
                        }
                        String tips = mContext.getString(R.string.tmes_text_definition_toast);
                        String currentTips = tips + definition;
                        int startIndex = tips.length();
                        SpannableStringBuilder builder = new SpannableStringBuilder(currentTips);
                        ForegroundColorSpan redSpan =
                                new ForegroundColorSpan(mContext.getResources().getColor(R.color.tmes_color_player_setting_act_content));
                        builder.setSpan(redSpan, startIndex, startIndex + definition.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        NotifyEvent.publish("showTipOnVideoCenter", new VideoTipsBean(mContext, builder));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void onEvent(TMEPlayerEvent playerEvent, Message message) {
            TMELog.d(TAG, "setVideoControlCallback" + "[onEvent]" + playerEvent.name() + ",message:" + message);
            if (playerEvent == TMEPlayerEvent.BufferingStart) {
                handleBufferStartEvent();
            } else if (playerEvent == TMEPlayerEvent.BufferingEnd) {
                handleBufferEndEvent();
            } else if (playerEvent == TMEPlayerEvent.HttpRequest) {
                if (message != null) {
                    handlePlayerRequest(message);
                }
            } else if (playerEvent == TMEPlayerEvent.GetStreamInfoEnd) {
                if (mPlayerListener != null && mRoomInfo != null) {
                    // Rooms of type 3 do not notify the listener at stream-info end.
                    if (mRoomInfo.type != 3) {
                        mPlayerListener.getStreamInfoEnd();
                    }
                }
            } else if (playerEvent == TMEPlayerEvent.FirstFrameRendered) {
                reportLoadToPlayDuration();
            } else if (playerEvent == TMEPlayerEvent.SwitchDefinitionEnd) {
                handleSwitchDefinition(message);
            }
        }

        @Override
        public void onState(TMEPlayerState playerState, Message message) {
            // Logged only; setState reads arg1 again itself for error reports.
            int resultCode = message == null ? 0 : message.arg1;
            TMELog.d(TAG, "setVideoControlCallback[onState]" + playerState.name() + ",result:" + resultCode);
            //处理播放结果
            setState(playerState, message);
        }

        @Override
        public void onPlayingProgress(long currentPosition, int totalDuration) {

        }
    };

    /**
     * Delegates to the player components; the result depends on their current stream.
     */
    public TMESVideoInfo getPlayVideoInfo() {
        return mTMESPlayerComponents.getPlayVideoInfo();
    }

    public List<TMESVideoInfo> getVideoInfoList() {
        return mTMESPlayerComponents.getVideoInfoList();
    }
}
