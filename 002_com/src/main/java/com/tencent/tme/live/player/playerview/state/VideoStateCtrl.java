/*
 * Drives a status overlay that sits on top of a video player and shows a warning text, a play
 * icon, a loading spinner and a room "pause image" according to player states, buffering events,
 * play result codes and network changes. bindSamplePlayerModule must run first, because init looks
 * up its views inside the container that bind inflates. The player, the state callback and the
 * network policy are all injected. Stop-type states funnel into showPlayWarnState, which honours
 * the current ShowMode and then reports onStop. Playing and progress clear the overlay.
 * hasShowUser4GTips and isFirstNetworkStateChanged carry state between the click handler and the
 * network-policy callbacks.
 */
package com.tencent.tme.live.player.playerview.state;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.live.player.playerview.player.IPlayer;
import com.tencent.tme.live.player.playerview.player.IVideoSource;
import com.tencent.tme.live.player.playerview.policy.IPlayerNetworkPolicy;
import com.tencent.tme.live.player.playerview.policy.IPolicyCallback;
import com.tencent.tme.live.player.playerview.ui.IPlayerStateCallback;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;
import com.tencent.tme.thread.MainTools;
import com.tencent.tme.tools.NetUtils;

public class VideoStateCtrl implements IVideoStateCtrl {
    private static final String TAG = "VideoStateCtrl";
    /**
     * Delay passed to postDelayed before the buffering spinner appears; a BufferingEnd that
     * arrives before these 1200 units elapse cancels the post, so the spinner never shows.
     */
    private static final int BUFFER_LOADING_DELAY = 1200;
    private View mVideoStateCtrlContainer;
    private TMEImageView mPlayIconView;
    private FrameLayout mStateLayout;
    private TextView mStateTextView;
    private ProgressBar mProgressBar;
    private Context mContext;
    private IPlayer subModulePlayer;
    private IVideoSource mVideoSource;
    private IPlayerNetworkPolicy playerNetworkPolicy;
    private IPlayerStateCallback playerStateCallback;
    // 暂停时当前加载的画面图片
    private TMEImageView ivPauseImage;
    // 播放器状态变化之后的显示模式
    private ShowMode showMode = ShowMode.NORMAL;

    /**
     * Switches the overlay into loading mode: it hides the icon, the text and the pause image,
     * then shows the spinner and the layout. It is posted with a delay on buffering start, and run
     * directly when preparing or requesting a stream.
     */
    private final Runnable mLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPlayIconView != null) {
                mPlayIconView.setVisibility(View.GONE);
            }
            if (mStateTextView != null) {
                mStateTextView.setText("");
            }
            if (ivPauseImage != null) {
                ivPauseImage.setVisibility(View.GONE);
            }

            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.VISIBLE);
            }
            if (mStateLayout != null) {
                mStateLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void setPlayerNetworkPolicy(IPlayerNetworkPolicy policy) {
        playerNetworkPolicy = policy;
    }

    @Override
    public void setVideoStateCtrlLayerMode(ShowMode showMode) {
        this.showMode = showMode;
    }

    @Override
    public void bindSamplePlayerModule(ViewGroup viewGroup, IPlayer player, IPlayerStateCallback playerStateCallback) {
        this.subModulePlayer = player;
        this.playerStateCallback = playerStateCallback;

        // Inflated with no parent and then added with MATCH_PARENT so that the overlay fills the
        // host ViewGroup.
        mVideoStateCtrlContainer = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.tmes_layout_sample_videoview_state, null);
        viewGroup.addView(mVideoStateCtrlContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    public void release() {
        // Drops the player, the callback, the source and the container, cancels any pending
        // spinner post and resets the mode. A later init needs bindSamplePlayerModule again,
        // because the container is cleared.
        subModulePlayer = null;
        playerStateCallback = null;
        mVideoStateCtrlContainer = null;
        hasShowUser4GTips = false;
        mVideoSource = null;
        MainTools.getInstance().removeCallbacks(mLoadingRunnable);
        mContext = null;
        showMode = ShowMode.NORMAL;
    }

    /**
     * Does nothing when init has not run, because mPlayIconView is then null. Every other path
     * ends by reporting onStop.
     */
    private void showPlayWarnState(int stringResId) {
        if (mPlayIconView == null) {
            return;
        }

        if (showMode == ShowMode.NORMAL) {
            // A zero resource id, such as forceShowCtrlStateView(0), skips the icon and text but
            // still tries the pause image.
            if (stringResId != 0) {
                mPlayIconView.setVisibility(View.VISIBLE);
                mStateLayout.setVisibility(View.VISIBLE);
                mProgressBar.setVisibility(View.GONE);
                mStateTextView.setText(stringResId);
                ivPauseImage.setVisibility(View.GONE);
            }

            //当前是停止状态，未播放，显示暂停画面
            showPauseImage();
        } else if (showMode == ShowMode.CLEAR) {
            dismissStateLayout();
        } else if (showMode == ShowMode.ONELY_PAUSE_IMAGE) {
            // The icon is made INVISIBLE rather than GONE, so it keeps its layout space.
            // showPauseImage can show the layout again after it is dismissed here.
            dismissStateLayout();
            mPlayIconView.setVisibility(View.INVISIBLE);
            showPauseImage();
        }

        notifyPlayerStoped();
    }

    /***
     * 停止时显示房间的暂停画面图片
     */
    private void showPauseImage() {
        if (ivPauseImage == null) {
            return;
        }
        // Only a room with a non-empty imageUrl shows the image; otherwise the image view is
        // hidden while the layout keeps its current visibility.
        TVChannel.Room room = getRoomInfo();
        if (room != null && !TextUtils.isEmpty(room.imageUrl)) {
            ivPauseImage.setVisibility(View.VISIBLE);
            mStateLayout.setVisibility(View.VISIBLE);
            ImageLoaderUtil.displayImage(room.imageUrl, ivPauseImage);
            // When the global pop live info exists but has an empty vid, an event carrying the
            // no-video string resource is published as well.
            if (Globals.mPopLiveInfo != null && TextUtils.isEmpty(Globals.mPopLiveInfo.vid)) {
                NotifyEvent.publish("poptvShowPauseImage", R.string.tmes_text_no_video_warn);
            }
        } else {
            ivPauseImage.setVisibility(View.GONE);
        }
    }

    /**
     * Each view is null-checked so that this also works before init or after views are missing.
     */
    private void dismissStateLayout() {
        if (mStateTextView != null) {
            mStateTextView.setText("");
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        TMELog.i(TAG, "dismissStateLayout is called");
        if (mStateLayout != null) {
            mStateLayout.setVisibility(View.GONE);
        }
        if (ivPauseImage != null) {
            ivPauseImage.setVisibility(View.GONE);
        }
    }

    private void notifyPlayerMissStreamInfo() {
        if (playerStateCallback != null) {
            playerStateCallback.missValidateStreamInfo();
        }
    }

    private void notifyPlayerPlaying() {
        if (playerStateCallback != null) {
            playerStateCallback.onPlay();
        }
    }

    private void notifyPlayerStoped() {
        if (playerStateCallback != null) {
            playerStateCallback.onStop();
        }
    }

    private TVChannel.Room getRoomInfo() {
        if (mVideoSource == null) {
            return null;
        }

        return mVideoSource.getRoom();
    }

    /**
     * Set when the mobile-network warning is shown and cleared on every icon click, so that a
     * click right after the warning counts as the user accepting it.
     */
    private boolean hasShowUser4GTips = false;

    @Override
    public void init(Context context, IVideoSource videoSource) {
        // Binds the source and looks up views in the inflated container; each call replaces the
        // click listener.
        mContext = context;
        mVideoSource = videoSource;

        mStateLayout = mVideoStateCtrlContainer.findViewById(R.id.state_layout);
        mStateTextView = mVideoStateCtrlContainer.findViewById(R.id.txt_warn);
        mPlayIconView = mVideoStateCtrlContainer.findViewById(R.id.img_state);
        ivPauseImage = mVideoStateCtrlContainer.findViewById(R.id.iv_pause_image);
        showMode = ShowMode.NORMAL;

        // The listener reads the videoSource captured from this call, not mVideoSource. With a
        // null source the room check is skipped and playback is attempted.
        mPlayIconView.setOnClickListener(view -> {
            //当前没有房间信息，不能播放
            if (videoSource != null) {
                if (videoSource.getRoom() == null) {
                    notifyPlayerMissStreamInfo();
                    return;
                }
            }

            //此处要通知用户已经确认不再提示4G网络使用
            if (hasShowUser4GTips && playerNetworkPolicy != null && NetUtils.getReportNetStatus(mContext) == 1) {
                // Recorded only while on report network status 1, the status that the policy's
                // mobileNetworkPlayEnabled gates.
                playerNetworkPolicy.markUserIgnored4GWarning();
            }

            hasShowUser4GTips = false;

            // A non-zero code from doPlay is turned into a warning by monitorPlayResult.
            int result = subModulePlayer.doPlay();
            monitorPlayResult(result);
        });
        mProgressBar = mVideoStateCtrlContainer.findViewById(R.id.progressbar);
    }

    @Override
    public void forceShowCtrlStateView(int framesTips) {
        showPlayWarnState(framesTips);
    }

    @Override
    public boolean executeNetworkPolicyBeforeStartPlay() {
        // Without a policy this returns true and no network checks run.
        if (playerNetworkPolicy != null) {
            if (!NetUtils.isNetworkAvailable(mContext)) {
                showPlayWarnState(R.string.tmes_text_no_network_warn);
                return false;
            }

            // Status 1 without mobile play enabled blocks the start and arms hasShowUser4GTips for
            // the next icon click.
            if (NetUtils.getReportNetStatus(mContext) == 1) {
                if (!playerNetworkPolicy.mobileNetworkPlayEnabled()) {
                    hasShowUser4GTips = true;
                    showPlayWarnState(R.string.tmes_text_mobile_net_warn);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    public void handlePlayerState(TMEPlayerState state, Message message) {
        // A null message gives result 0; the result is only logged.
        int result = (message == null) ? 0 : message.arg1;
        TMELog.d(TAG, "setVideoControlCallback[onState]" + state.name() + ",result:" + result);
        if (state == TMEPlayerState.UserPaused) {
            showPlayWarnState(R.string.tmes_text_play_pause);
        } else if (state == TMEPlayerState.Stopped) {
            showPlayWarnState(R.string.tmes_text_play_stop);
        } else if (state == TMEPlayerState.Interrupt) {
            showPlayWarnState(R.string.tmes_text_play_failed);
        } else if (state == TMEPlayerState.Error) {
            showPlayWarnState(R.string.tmes_text_play_failed);
        } else if (state == TMEPlayerState.Playing) {
            dismissStateLayout();
            notifyPlayerPlaying();
        } else if (state == TMEPlayerState.Preparing) {
            // Requires a policy to be set. The spinner shows unless the network is mobile data
            // that the user has not accepted.
            if (NetUtils.getReportNetStatus(mContext) != 1 || playerNetworkPolicy.mobileNetworkPlayEnabled()) {
                // This runs at once, unlike the delayed buffering spinner.
                mLoadingRunnable.run();
            }
        }
    }

    @Override
    public void handlePlayerEvent(TMEPlayerEvent event, Message message) {
        TMELog.d(TAG, "setVideoControlCallback[onEvent]" + event.name() + ",message:" + message);
        // Other events are only logged.
        if (event == TMEPlayerEvent.BufferingStart) {
            handleBufferStartEvent();
        } else if (event == TMEPlayerEvent.BufferingEnd) {
            handleBufferEndEvent();
        }
    }

    @Override
    public void handlePlayingProgress(long pts, int previousBufPercent) {
        // 已有播放进度时隐藏状态层
        if (pts > 0 && mStateLayout != null && mStateLayout.getVisibility() == View.VISIBLE) {
            // The visibility check avoids clearing and logging again on every progress tick.
            dismissStateLayout();
        }
    }

    @Override
    public void onNetworkStateChanged(int reportNetStatus) {
        if (playerNetworkPolicy != null) {
            // The callbacks below respond to the policy's decision and change the player and the
            // overlay.
            playerNetworkPolicy.handleNetworkChanged(reportNetStatus, new IPolicyCallback() {
                @Override
                public void cannotPlayOnMobileNetwork() {
                    isFirstNetworkStateChanged = false;
                    // Pauses, then warns and arms hasShowUser4GTips, so that a later icon click or
                    // resume can treat the warning as accepted.
                    subModulePlayer.doPause();
                    hasShowUser4GTips = true;
                    showPlayWarnState(R.string.tmes_text_mobile_net_warn);
                }

                @Override
                public void onPause() {
                    isFirstNetworkStateChanged = false;
                    if (subModulePlayer != null) {
                        showPlayWarnState(R.string.tmes_text_no_network_warn);
                        subModulePlayer.doPause();
                    }
                }

                @Override
                public void onResumePlay() {
                    // The first resume since construction is swallowed; any of these callbacks
                    // clears the flag, and release does not reset it.
                    if (isFirstNetworkStateChanged) {
                        isFirstNetworkStateChanged = false;
                        return;
                    }

                    if (subModulePlayer != null) {
                        // After a mobile warning with no current room info a fresh doPlay is
                        // started; otherwise playback resumes.
                        if (hasShowUser4GTips && subModulePlayer != null && subModulePlayer.getCurRoomInfo() == null) {
                            monitorPlayResult(subModulePlayer.doPlay());
                        } else {
                            monitorPlayResult(subModulePlayer.doResume());
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onRequestStreamFailed() {
        // Clears the spinner before choosing between the no-network warning and the play-failed
        // warning.
        dismissStateLayout();
        if (!NetUtils.isNetworkAvailable(mContext)) {
            showPlayWarnState(R.string.tmes_text_no_network_warn);
        } else {
            showPlayWarnState(R.string.tmes_text_play_failed);
        }
    }

    @Override
    public void onStartRequestVideoStream() {
        mLoadingRunnable.run();
    }

    @Override
    public void monitorPlayResult(int result) {
        // Zero shows nothing. For example -8 gives the no-video warning, -5 the no-network
        // warning, -3 nothing, and any other non-zero value such as -1 gives play-failed.
        if (result != 0) {
            if (result == -8) {
                showPlayWarnState(R.string.tmes_text_no_video_warn);
            } else if (result == -5) {
                showPlayWarnState(R.string.tmes_text_no_network_warn);
            } else if (result != -3) {
                showPlayWarnState(R.string.tmes_text_play_failed);
            }
        }
    }

    private void handleBufferEndEvent() {
        // Cancelling first stops a still-pending spinner from appearing after buffering has
        // already ended.
        MainTools.getInstance().removeCallbacks(mLoadingRunnable);
        dismissStateLayout();
    }

    private void handleBufferStartEvent() {
        // Removing before posting keeps at most one pending spinner post when buffering starts
        // repeatedly.
        MainTools.getInstance().removeCallbacks(mLoadingRunnable);
        MainTools.getInstance().postDelayed(mLoadingRunnable, BUFFER_LOADING_DELAY);
    }

    private boolean isFirstNetworkStateChanged = true;

    /**
     * Chooses how showPlayWarnState renders stop-type states; it is reset to NORMAL by init and by
     * release.
     */
    public enum ShowMode {
        // 暂停/播放 状态都会显示
        NORMAL,
        // 仅仅显示暂停画面
        ONELY_PAUSE_IMAGE,
        // 不用显示
        CLEAR
    }
}
