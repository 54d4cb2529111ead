/*
 * Drives one TMESPlayerComponents instance for a room supplied by an IVideoSource. The caller
 * wires it with init, setVideoReport and bindTMEPlayer before doPlay, which screens the request,
 * stores the room in curRoom and starts it by address or by vid. Pause, resume and stop branch on
 * curRoom's type: video-type rooms are stopped and later replayed, while others are paused and
 * resumed. Player callbacks arrive through handlePlayerState, which starts playback on Prepared,
 * and through handlePlayerEvent, which proxies the player's HTTP requests. Activity pause and
 * resume toggle a background flag that blocks doPlay and doResume.
 */
package com.tencent.tme.live.player.playerview.player;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.framework.net.HttpProxyCallback;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.player.TMESPlayerComponents;
import com.tencent.tme.live.player.playerview.report.IVideoReport;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;
import com.tencent.tme.player.TMESPlayerRequest;
import com.tencent.tme.player.TMEVideoPlayControlCallback;
import com.tencent.tme.tools.NetUtils;

import org.json.JSONObject;

public class TMESSamplePlayer implements IPlayer {
    private static final String TAG = "SamplePlayer";
    /**
     * Room of the last doPlay that passed its checks; it is set before the play attempt, so it
     * holds the room even when that attempt returns an error code.
     */
    private TVChannel.Room curRoom;
    private Context mContext;
    /**
     * Created along with this object and never replaced; release() releases it but keeps the
     * reference.
     */
    private final TMESPlayerComponents mTMESPlayerComponents = new TMESPlayerComponents();
    private IVideoSource mVideoSource;
    private ViewGroup playerSurfaceContainer;
    private IVideoReport videoReport;
    /**
     * True between onActivityPaused and onActivityResume; while set, doPlay and doResume return
     * PLAYER_BACKGROUND.
     */
    private boolean isBackgroundState = false;
    /**
     * When true, doPlay returns PLAYER_PLAYER_OFFLINE_MODE and doResume returns 0 without touching
     * the player.
     */
    private boolean offlineMode = false;

    public TMESSamplePlayer(Context context) {
        this.mContext = context;
        this.offlineMode = false;
    }

    /**
     * Reads the room fresh from the video source on each call; returns null before init or after
     * release.
     */
    private TVChannel.Room getRoom() {
        IVideoSource videoSource = this.mVideoSource;
        if (videoSource == null) {
            return null;
        }
        return videoSource.getRoom();
    }

    /**
     * False until doPlay has stored a room, because it reads curRoom rather than the video source.
     */
    private boolean isLiveType() {
        TVChannel.Room room = this.curRoom;
        return room != null && TVChannel.Room.isVideoType(room.type);
    }

    /**
     * A room counts as valid here only when its vid is non-empty; the address is not checked.
     */
    private boolean isValidRoom() {
        TVChannel.Room room = this.curRoom;
        return room != null && !TextUtils.isEmpty(room.vid);
    }

    private void pausePlayer() {
        this.mTMESPlayerComponents.pause();
    }

    /**
     * Returns -9 (VIDEO_ADDRESS_NULL) for an empty address and -1 (PLAYER_NULL) when the
     * components hold no player; otherwise it stamps the start time and returns 0. The video
     * report must be set before this runs.
     */
    private int playWithAddress(String address) {
        TMELog.i(TAG, "playWithAddress, address:" + address);
        if (TextUtils.isEmpty(address)) {
            return -9;
        }
        if (this.mTMESPlayerComponents.getPlayer() == null) {
            return -1;
        }
        this.videoReport.updatePlayStartTimestamp(System.currentTimeMillis());
        this.mTMESPlayerComponents.playLive(address);
        return 0;
    }

    /**
     * Returns -2 (VIDEO_VID_NULL) for an empty vid and -1 (PLAYER_NULL) when there is no player;
     * otherwise it stamps the start time, starts by vid and vidType, and returns 0.
     */
    private int playWithVid(String vid, int vidType) {
        TMELog.i(TAG, "playWithVid, vid:" + vid + ",vidType:" + vidType);
        if (TextUtils.isEmpty(vid)) {
            return -2;
        }
        if (this.mTMESPlayerComponents.getPlayer() == null) {
            return -1;
        }
        this.videoReport.updatePlayStartTimestamp(System.currentTimeMillis());
        this.mTMESPlayerComponents.playLive(vid, vidType);
        return 0;
    }

    private void resumePlayer() {
        this.mTMESPlayerComponents.resume();
    }

    private void stopPlayer() {
        this.mTMESPlayerComponents.stop();
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public void bindTMEPlayer(Activity activity, ViewGroup viewGroup, TMEVideoPlayControlCallback playControlCallback) {
        // Each call adds a new FrameLayout; -1, -1 is MATCH_PARENT for width and height, so the
        // surface fills the given group.
        this.playerSurfaceContainer = new FrameLayout(viewGroup.getContext());
        viewGroup.addView(this.playerSurfaceContainer, -1, -1);
        this.mTMESPlayerComponents.init(activity, this.playerSurfaceContainer, playControlCallback);
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public void doPause() {
        TMELog.d(TAG, "pause is called ");
        // Video-type rooms are stopped rather than paused, so doResume restarts them with a fresh
        // playLive instead of calling resume().
        if (isLiveType()) {
            stopPlayer();
        } else {
            pausePlayer();
        }
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public int doPlay() {
        // Checks run in this order and the first failure wins: offline -8, no room -6, background
        // -4, no network -5. For example, offline with no room returns -8.
        if (this.offlineMode) {
            return PlayerErrConstants.PLAYER_PLAYER_OFFLINE_MODE;
        }
        TVChannel.Room room = getRoom();
        if (room == null) {
            return PlayerErrConstants.PLAYER_ROOM_INFO_NULL;
        }
        if (this.isBackgroundState) {
            return PlayerErrConstants.PLAYER_BACKGROUND;
        }
        if (!NetUtils.isNetworkAvailable(this.mContext)) {
            return PlayerErrConstants.PLAYER_NETWORK_UNAVAILABLE;
        }
        // bindTMEPlayer must have run first, because it creates this container.
        this.playerSurfaceContainer.setVisibility(View.VISIBLE);
        this.curRoom = room;
        // A non-empty address takes priority, and vid is used only when the address is empty. For
        // example, with an empty address and a set vid, the result is playWithVid's -1 or 0.
        return TextUtils.isEmpty(room.address) ? playWithVid(room.vid, room.vidType) : playWithAddress(room.address);
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public int doResume() {
        // Unlike doPlay, the background check comes before offline mode, and offline mode reports
        // success (0).
        if (this.isBackgroundState) {
            return PlayerErrConstants.PLAYER_BACKGROUND;
        }
        if (this.offlineMode) {
            return 0;
        }
        if (isLiveType()) {
            // Replays curRoom by vid and vidType even if it was first started by address; with an
            // empty vid nothing happens and 0 is still returned.
            if (isValidRoom()) {
                TMESPlayerComponents playerComponents = this.mTMESPlayerComponents;
                TVChannel.Room room = this.curRoom;
                playerComponents.playLive(room.vid, room.vidType);
            }
        } else {
            resumePlayer();
        }
        return 0;
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public void doStop() {
        stopPlayer();
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public TVChannel.Room getCurRoomInfo() {
        return this.curRoom;
    }

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void handlePlayerEvent(TMEPlayerEvent playerEvent, Message message) {
        // Only HttpRequest events that carry a TMESPlayerRequest are handled; all others are
        // ignored.
        if (playerEvent == TMEPlayerEvent.HttpRequest) {
            Object obj = message.obj;
            if (obj instanceof TMESPlayerRequest) {
                final TMESPlayerRequest playerRequest = (TMESPlayerRequest) obj;
                // Posts the request's params to its host, then hands the code, message and JSON
                // reply, together with the host, back to the request's own callback.
                NetAdapter.postJson(playerRequest.host, playerRequest.params, new HttpProxyCallback() {
                    @Override // com.tencent.tme.live.framework.net.HttpProxyCallback
                    public void respond(int code, String msg, JSONObject response) {
                        TMESPlayerRequest request = playerRequest;
                        request.callback.onHttpResponse(request.host, code, msg, response);
                    }
                });
            }
        }
    }

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void handlePlayerState(TMEPlayerState playerState, Message message) {
        // Playback starts only once the player reports Prepared; the play methods above call
        // playLive but not start.
        if (playerState == TMEPlayerState.Prepared) {
            this.mTMESPlayerComponents.start();
        }
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public void onActivityPaused() {
        this.isBackgroundState = true;
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public void onActivityResume() {
        this.isBackgroundState = false;
    }

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void init(Context context, IVideoSource videoSource) {
        this.mContext = context;
        this.mVideoSource = videoSource;
    }

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void release() {
        // curRoom, playerSurfaceContainer and videoReport are left in place, so getCurRoomInfo
        // still returns the last room after release.
        this.mTMESPlayerComponents.release();
        this.mVideoSource = null;
        this.isBackgroundState = false;
        this.mContext = null;
        this.offlineMode = false;
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public void setOfflineMode(boolean offlineMode) {
        this.offlineMode = offlineMode;
    }

    @Override // com.tencent.tme.live.player.playerview.player.IPlayer
    public void setVideoReport(IVideoReport videoReport) {
        this.videoReport = videoReport;
    }

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void handlePlayingProgress(long progress, int rate) {
    }
}
