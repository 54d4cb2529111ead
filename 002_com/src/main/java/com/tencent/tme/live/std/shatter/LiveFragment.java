/*
 * Hosts a live room screen. bindViews builds the player wrapper, its control, the right side bar
 * and a reward entry view; setViews then subscribes to the notify topics, which onNotify routes to
 * danmu, room rendering, reward, network, cover and log-upload handling. Room data flows from
 * loadRoomsData or an "updateRoomInfo" push into renderRoom, which runs on the main thread, plays
 * the room and records it in mCurrentRoom. mCurrentRoom filters online-count pushes and decides
 * whether room config and reward data are reloaded. Zoom callbacks from the player control switch
 * the title bar, play container and background between full and half layouts.
 */
package com.tencent.tme.live.std.shatter;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomUserNumMsg;
import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.log.LogUploadManager;
import com.tencent.tme.live.framework.model.ChatMsgBean;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.framework.model.VideoTipsBean;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.report.ReportBiz;
import com.tencent.tme.live.framework.shatter.BaseNotifyFragment;
import com.tencent.tme.live.framework.tools.AnimationUtil;
import com.tencent.tme.live.framework.tools.ArrayUtil;
import com.tencent.tme.live.framework.tools.ImageLoaderUtil;
import com.tencent.tme.live.framework.tools.PBUtils;
import com.tencent.tme.live.framework.view.base.TMEImageView;
import com.tencent.tme.live.framework.view.base.VideoTips;
import com.tencent.tme.live.reward.RewardEnterView;
import com.tencent.tme.live.room.LivePlayerControl;
import com.tencent.tme.live.room.RoomReportInfo;
import com.tencent.tme.live.room.TMESLivePlayerWrapper;
import com.tencent.tme.live.std.repo.HttpRepos;
import com.tencent.tme.live.std.report.RoomStatusMonitor;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.DeviceUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class LiveFragment extends BaseNotifyFragment {

    public final static String TAG = "LiveFragment";
    /**
     * Registered in setViews through addEvent, and each name here has a matching case in onNotify.
     * A new topic needs both an entry here and a case there, with the exact same spelling as the
     * publisher uses.
     */
    private static final String[] mEvents = new String[]{
            "connLogin",
            "noSendChatMsg",
            "receiverChatMsg",
            "updateRoomInfo",
            "updateRoomOnlineNum",
            "operationChatMsg",
            "enterRoomConfigRefresh",
            "enterLiveConfigRefresh",
            "netStateChange",
            "showTipOnVideoCenter",
            "loadRoomDataEvent",
            "AddLiveCoverStack",
            "RemoveLiveCoverStack",
            "hotWordOpen",
            "hotWordClose",
            "KuiklyBizEvent_UploadLogForFeedback",
    };

    /**
     * Looked up in the activity, not in this fragment's root view, and swapped between a plain
     * color and a drawable on zoom in and out.
     */
    private TMEImageView mMainBgImage;
    private LiveRightSideFragment mLiveRightSideFragment;
    private LinearLayout mLiveTitleBar;
    private View mTitleContainer;
    private TextView mTitleTextView;
    private TextView mRoomOnlineNumTextView;
    private TMEImageView mRoomOnlineNumImg;
    private RelativeLayout mRightSideBar;
    private View mRootView;

    private FrameLayout mPlayContainer;
    private TMEImageView mLiveLabelBg;

    /**
     * The room last rendered, assigned at the end of renderRoom. It is null until the first
     * render, and while it is null online-count pushes and exit reports are skipped.
     */
    private TVChannel.Room mCurrentRoom;
    /**
     * Replaced as a whole on each non-empty rooms response and cleared in onPreDestroy.
     */
    private final List<TVChannel> mTVChannels = new ArrayList<>();

    private VideoTips videoTips;
    private LivePlayerControl mLivePlayerControl;
    private TMESLivePlayerWrapper mLivePlayerWrapper;

    private RewardEnterView mRewardEnterView;
    /**
     * Set before the request and reset only inside the getRooms callback, so a second
     * loadRoomsData call made before the response arrives is dropped.
     */
    private boolean isRoomsDataLoading = false;

    /**
     * Built with this fragment at field initialisation. Its isPlayerVisible result gates incoming
     * danmu and network-change handling.
     */
    private LiveCoverStack mLiveCoverStack = new LiveCoverStack(this);

    /**
     * Read by show(), so the reward view stays hidden while hot words are open, except in full
     * screen.
     */
    private boolean isHotWordOpen = false;

    /**
     * Registered on mLivePlayerControl in setViews and relays player UI state to this fragment's
     * layout.
     */
    private final LivePlayerControl.PlayControlCallback mPlayControlCallback = new LivePlayerControl.PlayControlCallback() {
        @Override
        public void lockState(boolean isLock) {
            // A locked player hides the title container and an unlocked one shows it again.
            setLiveTitleBarContainer(!isLock);
        }

        @Override
        public void settingState(boolean isFullScreen, boolean isShowSetting) {
            // Acts only when the settings panel is shown: the reward view is hidden in full screen
            // and shown otherwise, subject to show().
            if (isShowSetting) {
                setRewardVisible(!isFullScreen);
            }
        }

        @Override
        public void zoomIn() {
            handleZoomIn();
        }

        @Override
        public void zoomOut() {
            handleZoomOut();
        }

        @Override
        public void bottomIn(boolean isAnimal) {
            // The title bar is animated in only when requested, but the play bar show is reported
            // in every case.
            if (isAnimal) {
                showLiveTitleBarAnimation();
            }
            RoomReportInfo.reportPlayBarShow();
        }

        @Override
        public void bottomOut(boolean isAnimal) {
            if (isAnimal) {
                dismissLiveTitleBarAnimation();
            }
        }
    };
    /**
     * Slides the title bar up and sets it to GONE when the animation ends. If AnimationUtil gives
     * no animation, the bar is hidden at once.
     */
    private void dismissLiveTitleBarAnimation() {
        if (mLiveTitleBar != null) {
            Animation topOut;
            topOut = AnimationUtil.topOut(getActivity(), new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mLiveTitleBar != null) {
                        mLiveTitleBar.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            if (topOut != null) {
                mLiveTitleBar.startAnimation(topOut);
            } else {
                mLiveTitleBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.tme_live_fragment;
    }

    @Override
    protected void bindViews(View rootView) {
        mRootView = rootView;
        // Must run after the activity has inflated main_bg; otherwise the zoom handlers would
        // dereference null.
        mMainBgImage = getActivity().findViewById(R.id.main_bg);
        mLiveTitleBar = rootView.findViewById(R.id.liveBar);
        mTitleContainer = rootView.findViewById(R.id.title_container);
        mTitleTextView = rootView.findViewById(R.id.txt_title);
        mRoomOnlineNumTextView = rootView.findViewById(R.id.txt_roomOnlineNum);
        mRoomOnlineNumImg = rootView.findViewById(R.id.img_live_num_icon);
        mRightSideBar = rootView.findViewById(R.id.rightSideBar);
        mLiveLabelBg = rootView.findViewById(R.id.img_live_label);
        // A new side fragment is created on each bind and added into the rightSideBar container.
        // addFragment skips it if it is already added.
        mLiveRightSideFragment = new LiveRightSideFragment();
        addFragment(R.id.rightSideBar, mLiveRightSideFragment, LiveRightSideFragment.class
                .getSimpleName());

        mPlayContainer = rootView.findViewById(R.id.playContainer);
        // The wrapper renders into mPlayContainer and is shared with the control built next, so
        // both act on the same player.
        mLivePlayerWrapper = new TMESLivePlayerWrapper(this, mPlayContainer, 1);
        mLivePlayerControl = new LivePlayerControl(mLivePlayerWrapper);
        videoTips = new VideoTips();

        // Reads mRootView and its parent, so it must come after mRootView is assigned above. If
        // the parent is not a FrameLayout, no reward view exists and every reward call becomes a
        // no-op through the null checks.
        mountRewardView();
    }

    @Override
    public void adapterNotchUI() {
        super.adapterNotchUI();
    }

    @Override
    public void addFragment(int containerId, Fragment fragment, String tag) {
        if (fragment == null) {
            return;
        }

        if (fragment.isAdded()) {
            return;
        }
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (fragmentTransaction == null) {
            return;
        }

        try {
            fragmentTransaction.add(containerId, fragment, tag).commitAllowingStateLoss();
        }catch (Exception e) {
            TMELog.e("BaseFragment", e.getLocalizedMessage());
        }
    }

    private void showLiveTitleBarAnimation() {
        if (mLiveTitleBar != null) {
            // The bar is made visible before the animation starts. If no animation is returned,
            // the bar simply appears without one.
            mLiveTitleBar.setVisibility(View.VISIBLE);
            Animation topIn = AnimationUtil.topIn(getActivity());
            if (topIn != null) {
                mLiveTitleBar.startAnimation(topIn);
            }
        }
    }

    public RelativeLayout getLiveContainer() {
        // Looked up on every call rather than cached, and used as the parent for video tips.
        return mRootView.findViewById(R.id.liveContainer);
    }

    @Override
    protected void setViews() {
        // Topics are registered first, then the callback is wired, then the layout starts in the
        // non-zoomed state, which matches the half-screen title bar and margins.
        addEvent(mEvents);
        if (mLivePlayerControl != null) {
            mLivePlayerControl.setPlayControlCallback(mPlayControlCallback);
        }
        setPlayContainer(false);
        setLiveTitleBar(false);
        TMELog.d(TAG, "setViews");
    }

    private void handleChatMsg(Object latestChatMsgList) {
        // The event is converted to a typed list, and an empty list returns before touching the
        // control. Otherwise the input box is cleared and the whole batch is added as danmu.
        final LinkedList<ChatMsgBean> listLinkList = (LinkedList<ChatMsgBean>) ArrayUtil.castToLinkList(latestChatMsgList, ChatMsgBean.class);
        if (listLinkList.isEmpty()) {
            return;
        }

        if (mLivePlayerControl != null) {
            mLivePlayerControl.setEditText("");
            mLivePlayerControl.addDanmuMsgList(listLinkList);
        }
    }

    private void handleTips(Object tipObj) {
        // Payloads that are not VideoTipsBean are ignored.
        if (videoTips != null && (tipObj instanceof VideoTipsBean)) {
            RelativeLayout relativeLayout = getLiveContainer();
            videoTips.showTips(relativeLayout, (VideoTipsBean) tipObj);
        }
    }

    /**
     * Switches to full layout. It sets a flat background, hides the side bar, removes the play
     * margins, restyles the title bar, shows the reward view (hot word rules still apply),
     * animates the title in and publishes "LivePlayerZoom" true.
     */
    private void handleZoomIn() {
        mMainBgImage.setImageResource(R.color.tmes_color_player_bg);
        mRightSideBar.setVisibility(View.GONE);
        setPlayContainer(true);
        setLiveTitleBar(true);
        setRewardVisible(true);
        showLiveTitleBarAnimation();
        notifyZoomState(true);
    }

    /**
     * Reverses handleZoomIn. The title bar and side bar become visible again, half-screen margins
     * and styling are restored, and "LivePlayerZoom" false is published.
     */
    private void handleZoomOut() {
        mMainBgImage.setImageResource(R.drawable.tmes_img_common_bg);
        mLiveTitleBar.setVisibility(View.VISIBLE);
        mRightSideBar.setVisibility(View.VISIBLE);
        setRewardVisible(true);
        setPlayContainer(false);
        setLiveTitleBar(false);
        notifyZoomState(false);
    }

    private void notifyZoomState(boolean isZoomInOrOut) {
        NotifyEvent.publish("LivePlayerZoom", isZoomInOrOut);
    }

    private void loadRewardData() {
        if (mRewardEnterView != null) {
            mRewardEnterView.loadData();
        }
    }

    @Override
    protected void onNotify(String topic, Object event) {
        TMELog.i(TAG, "topic:" + topic + ",event:" + event);
        switch (topic) {
            case "noSendChatMsg": {
                String text = event.toString();
                if (mLivePlayerControl != null) {
                    mLivePlayerControl.setEditText(text);
                }
                break;
            }
            case "receiverChatMsg": {
                // Incoming danmu is dropped while a cover hides the player.
                if (mLiveCoverStack != null && mLiveCoverStack.isPlayerVisible()) {
                    handleChatMsg(event);
                }
                break;
            }
            case "updateRoomInfo": {
                // 刷新房间信息
                TVChannel.Room room = (TVChannel.Room) event;
                // Passing true as a server push skips the reward reload when the pushed room is
                // the current one.
                renderRoom(room, true);
                break;
            }
            case "updateRoomOnlineNum": {
                RoomUserNumMsg numMsg = (RoomUserNumMsg) event;
                TMELog.d("getNum:" + numMsg.online_num);

                // Pushes for other rooms are ignored. For example, with mCurrentRoom id "a", a
                // push with roomid "b" changes nothing.
                String roomid = PBUtils.stringSafe(numMsg.roomid);
                long onlineNum = PBUtils.integer2int(numMsg.online_num);

                if (mCurrentRoom != null && mCurrentRoom.id.equals(roomid)) {
                    setRoomOnlineNum(onlineNum);
                }

                break;
            }
            case "operationChatMsg": {
                updateLiveNoticeContent(event);
                break;
            }
            case "enterRoomConfigRefresh": {
                if (mLivePlayerControl != null) {
                    mLivePlayerControl.updateEnterRoomConfig();
                }
                if (mRewardEnterView != null) {
                    // With the reward switch on, data loads only if the view's last switch was
                    // off, which avoids reloading an already active view. With it off, the view is
                    // finished.
                    if (Globals.getGlobalConfigSafe().getRoomConfigs().rewardSwitchOpen) {
                        if (mRewardEnterView.getLastRewardSwitch() == false) {
                            loadRewardData();
                        }
                    } else {
                        mRewardEnterView.finish();
                    }
                }
                break;
            }
            case "netStateChange": {
                if (mLivePlayerWrapper != null && mCurrentRoom != null) {
                    // Only video rooms react. Player visibility defaults to true when there is no
                    // cover stack, and the event must be an Integer network state.
                    if (TVChannel.Room.isVideoType(mCurrentRoom.type)) {
                        boolean isPlayerVisible = true;
                        if (mLiveCoverStack != null) {
                            isPlayerVisible = mLiveCoverStack.isPlayerVisible();
                        }
                        mLivePlayerWrapper.netStateChange((Integer) event, isPlayerVisible);
                    }
                }
                break;
            }
            case "showTipOnVideoCenter": {
                handleTips(event);
                break;
            }
            case "connLogin": {
                // Reports only when the fragment is visible to the user and resumed.
                reportConnEnterRoom();
                break;
            }
            case "loadRoomDataEvent": {
                loadRoomsData();
                break;
            }
            case "AddLiveCoverStack": {
                mLiveCoverStack.addCoverStack();
                break;
            }
            case "RemoveLiveCoverStack": {
                mLiveCoverStack.removeCoverStack();
                break;
            }
            case "hotWordOpen": {
                // The flag is set before setRewardVisible(false), so the reward view is hidden.
                onHotWordStateChanged(true);
                isHotWordOpen = true;
                setRewardVisible(false);
                break;
            }
            case "hotWordClose": {
                onHotWordStateChanged(false);
                // The flag is cleared before setRewardVisible(true), so show() sees it off and
                // shows the reward view.
                isHotWordOpen = false;
                setRewardVisible(true);
                break;
            }
            case "enterLiveConfigRefresh": {
                if (mLivePlayerWrapper != null) {
                    mLivePlayerWrapper.addDanmuView();
                }
                if (mLivePlayerControl != null) {
                    mLivePlayerControl.setDanmuView();
                }
                break;
            }
            case "KuiklyBizEvent_UploadLogForFeedback": {
                JSONObject jsonObject = null;
                // Payloads that are not JSONObject, null included, are ignored.
                if (event != null && event instanceof JSONObject) {
                    jsonObject = (JSONObject) event;
                }

                if (jsonObject != null) {
                    LogUploadManager.getInstance().uploadLogByFeedBack(jsonObject);
                }
                break;
            }
        }
    }

    private void reportConnEnterRoom() {
        if (isUserVisible() && isResume()) {
            RoomStatusMonitor.getInstance().connEnterRoomForce();
        }
    }

    private void setLiveTitleBarContainer(boolean visible) {
        if (mTitleContainer != null) {
            mTitleContainer.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void setLiveTitleBar(boolean isZoom) {
        // Full mode uses top gravity, a 80dp height, zero top margin, padding from dimens and
        // full-screen colors. Half mode uses center gravity, dimension-based height and margin,
        // and no padding. The edited params are applied at the end so the margin and height
        // changes take effect.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLiveTitleBar.getLayoutParams();
        if (isZoom) {
            mLiveTitleBar.setGravity(Gravity.TOP);
            mLiveTitleBar.setBackgroundResource(R.drawable.tme_player_titlebar_bg);
            int verticalPadding = getResources().getDimensionPixelSize(R.dimen.tmes_video_title_vertical_margin);
            int horizontalPadding = getResources().getDimensionPixelSize(R.dimen.tmes_video_title_horizontal_margin);
            mLiveTitleBar.setPadding(horizontalPadding, verticalPadding, horizontalPadding, 0);
            layoutParams.topMargin = 0;
            layoutParams.height = DeviceUtils.dip2px(mLiveTitleBar.getContext(), 80);
            mRoomOnlineNumTextView.setTextColor(getActivity().getResources().getColor(R.color.tmes_color_player_title_full_num_content));
            mRoomOnlineNumImg.setImageResource(R.drawable.tmes_img_player_title_full_num_icon);
            mTitleTextView.setTextColor(getActivity().getResources().getColor(R.color.tmes_color_player_title_full_num_content));
        } else {
            mLiveTitleBar.setGravity(Gravity.CENTER_VERTICAL);
            ImageLoaderUtil.loadBackground(R.drawable.tmes_img_player_title_bg, mLiveTitleBar);
            mLiveTitleBar.setPadding(0, 0, 0, 0);
            layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.tme_topbar_margin_bottom);
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.tme_live_player_title_height);
            mRoomOnlineNumTextView.setTextColor(getActivity().getResources().getColor(R.color.tmes_color_player_title_half_num_content));
            mRoomOnlineNumImg.setImageResource(R.drawable.tmes_img_player_title_half_num_icon);
            mTitleTextView.setTextColor(getActivity().getResources().getColor(R.color.tmes_color_player_title_content));
        }
        mLiveTitleBar.setLayoutParams(layoutParams);
    }

    private void setPlayContainer(boolean isZoom)  {
        // Zoomed removes all margins. Otherwise the top margin is the title height plus the topbar
        // margin, so the player sits below the title bar. For example 44px + 8px gives 52px, and
        // the float sum is truncated by the int cast.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPlayContainer.getLayoutParams();
        if (isZoom) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0,
                    (int) (getDimension(R.dimen.tme_live_player_title_height)
                            + getDimension(R.dimen.tme_topbar_margin_bottom)),
                    0, (int) getDimension(R.dimen.tme_player_margin_bottom));
        }
    }

    private void play(TVChannel.Room room) {
        // type 3: image room, show cover only
        if (room.type == 3) {
            if (mLivePlayerWrapper != null) {
                mLivePlayerWrapper.showPlayerCover(room.imageUrl);
            }
            if (mLivePlayerControl != null) {
                mLivePlayerControl.hidePlayAndQualityButton();
            }
        } else if (TVChannel.Room.isVideoType(room.type)) {
            if (Globals.getGlobalConfigSafe().getSDKConfigs().playerDisable) {
                if (mLivePlayerControl != null) {
                    mLivePlayerControl.hidePlayAndQualityButton();
                }
            } else {
                if (mLivePlayerControl != null) {
                    mLivePlayerControl.showPlayAndQualityButton();
                }
                if (mLivePlayerWrapper != null) {
                    mLivePlayerWrapper.play(room);
                }
            }
        }
    }

    private void setRoom(TVChannel.Room room) {
        // A null room, such as a channel with no first room, is skipped.
        if (room != null) {
            renderRoom(room, false);
        }
    }

    private void renderRoom(final TVChannel.Room room, final boolean isServerPush) {
        // Runs on the main thread. The id comparison must happen before mCurrentRoom is
        // overwritten at the end. Same room from a push: nothing reloads. Same room otherwise:
        // reward data reloads. New or first room: enter-room config is fetched and reward data
        // loads. Enter is reported after each render.
        runMain(() -> {
            mTitleTextView.setText(room.title);
            setRoomOnlineNum(room.onLineNum);
            setLabel(room.type);
            play(room);
            Globals.setCurrentRoom(room);
            if (mCurrentRoom != null && mCurrentRoom.id.equals(room.id)) {
                if (!isServerPush) {
                    loadRewardData();
                }
            } else {
                HttpRepos.getEnterRoomConfig();
                loadRewardData();
            }
            mCurrentRoom = room;
            reportEnterRoom();
        });
    }

    private void setLabel(int type) {
        // Types 1 to 4 each map to a label image, and any other type leaves the previous label in
        // place.
        if (type == 1) {
            mLiveLabelBg.setImageResource(R.drawable.tmes_img_player_title_label_live);
        } else if (type == 2) {
            mLiveLabelBg.setImageResource(R.drawable.tmes_img_player_title_label_replay);
        } else if (type == 3) {
            mLiveLabelBg.setImageResource(R.drawable.tmes_img_player_title_label_image);
        } else if (type == 4) {
            mLiveLabelBg.setImageResource(R.drawable.tmes_img_player_title_label_vod);
        }
    }
    public void onLiveTabSelected(boolean isSelected) {
        if (mRewardEnterView != null) {
            mRewardEnterView.liveVisiabled(isSelected);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
        TMELog.d(TAG, "onResume,mCurrentRoom=" + mCurrentRoom);
        // Removes the cover that onPause adds, so player visibility is restored on return.
        mLiveCoverStack.removeCoverStack();
        isUserVisible();
    }

    public void onHotWordStateChanged(final boolean isOpen) {
        if (mRewardEnterView!= null) {
            mRewardEnterView.onHotWordStateChanged(isOpen);
        }
    }

    public void mountRewardView() {
        // Adds the reward view to the root's parent at bottom-right with 6dp right and 55dp bottom
        // margins. A positive right padding on the root is mirrored on both sides of the view, and
        // the view starts hidden.
        if (mRootView.getParent() instanceof FrameLayout) {
            int rightPadding = mRootView.getPaddingRight();
            FrameLayout parentView = (FrameLayout) mRootView.getParent();
            mRewardEnterView = new RewardEnterView(parentView.getContext());
            if (rightPadding > 0) {
                mRewardEnterView.setPadding(rightPadding, 0, rightPadding, 0);
            }

            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.RIGHT;
            lp.setMargins(0, 0, DeviceUtils.dip2px(parentView.getContext(), 6)
                    , DeviceUtils.dip2px(parentView.getContext(), 55));
            parentView.addView(mRewardEnterView, lp);
            setRewardVisible(false);
        }
    }

    public void pausePlayer() {
        // The wrapper is paused first, then the control. resumePlayer uses the same order.
        if (mLivePlayerWrapper != null) {
            mLivePlayerWrapper.onPause();
        }
        if (mLivePlayerControl != null) {
            mLivePlayerControl.onPause();
        }
    }

    public void loadRoomsData() {
        // Load time runs from request to callback and is reported. An empty list leaves the
        // channels and room unchanged. Otherwise the first room of the first channel is rendered.
        if (isRoomsDataLoading) return;
        isRoomsDataLoading = true;
        long dataStartTime = System.currentTimeMillis();
        HttpRepos.getRooms(list -> {
            long dataEndTime = System.currentTimeMillis();
            long loadTime = dataEndTime - dataStartTime;
            ReportBiz.reportStartTrack(2, loadTime);
            isRoomsDataLoading = false;
            if (list.size() > 0) {
                mTVChannels.clear();
                mTVChannels.addAll(list);
                setRoom(mTVChannels.get(0).getFirstRoom());
            }
        });
    }

    public void resumePlayer() {
        if (mLivePlayerWrapper != null) {
            mLivePlayerWrapper.onResume();
        }
        if (mLivePlayerControl != null) {
            mLivePlayerControl.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Puts a cover in place and finishes the reward view before reporting exit for the current
        // room.
        mLiveCoverStack.addCoverStack();
        if (mRewardEnterView != null) {
            mRewardEnterView.finish();
        }
        TMELog.d(TAG, "onPause,mCurrentRoom=" + mCurrentRoom);
        reportExitRoom();
    }

    private void setRoomOnlineNum(long onlineNum) {
        // US grouping gives, for example, 1234567 shown as "1,234,567".
        mRoomOnlineNumTextView.setText(String.format(Locale.US, "%,d", onlineNum));
    }

    private void updateLiveNoticeContent(Object obj) {
        // The payload must be a ChatMsgBean, and it is added as a single danmu message.
        ChatMsgBean chatMsgBean = (ChatMsgBean) obj;
        if (mLivePlayerControl != null) {
            mLivePlayerControl.addDanmuMsg(chatMsgBean);
        }
    }

    private void setRewardVisible(boolean isVisible) {
        if (mRewardEnterView != null) {
            // Showing goes through show(), so hot word state can still keep the view hidden, while
            // hiding is applied directly.
            if (isVisible) {
                show();
            } else {
                mRewardEnterView.hide();
            }
        }
    }

    public void show() {
        if (mRewardEnterView != null) {
            // Hidden when hot words are open outside full screen. For example, hot words open with
            // isFullScreen true still shows the view.
            if (isHotWordOpen && !Globals.isFullScreen) {
                mRewardEnterView.hide();
            } else {
                mRewardEnterView.show();
            }
        }
    }

    @Override
    public void onPreDestroy() {
        // The wrapper is released and nulled, so later null checks skip it. The control and reward
        // view are released but stay referenced. The pop-TV launch flag and the channel list are
        // also cleared.
        super.onPreDestroy();
        if (mLivePlayerWrapper != null) {
            mLivePlayerWrapper.release();
            mLivePlayerWrapper = null;
        }
        if (mLivePlayerControl != null) {
            mLivePlayerControl.release();
        }
        if (mRewardEnterView != null) {
            mRewardEnterView.release();
        }
        Globals.getGameBeanSafe().fromPopTvLaunch = false;
        mTVChannels.clear();
        TMELog.d(TAG, "onPreDestroy");
    }

    public void reportEnterRoom() {
        // Reports enter only when the fragment is visible to the user and resumed, so renders done
        // in the background are not counted.
        if (isUserVisible() && isResume()) {
            RoomStatusMonitor.getInstance().enterRoom();
        }
    }

    public void reportExitRoom() {
        // Uses the last rendered room's id. Nothing is reported if no room was ever rendered.
        if (mCurrentRoom != null) {
            RoomStatusMonitor.getInstance().exitRoom(mCurrentRoom.id);
        }
    }

    public TMESLivePlayerWrapper getLivePlayerWrapper() {
        return mLivePlayerWrapper;
    }
}
