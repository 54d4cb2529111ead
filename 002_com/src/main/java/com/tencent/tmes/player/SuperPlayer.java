/*
 * Adapts the SDK's ISuperPlayer to the ITMESBasePlayer interface. init stores registration keys,
 * and bindView sets up the SDK once per process and creates a player and view. After
 * setDataSource, prepareAsync chooses a path: a direct address, a cached stream entry, a
 * stream-info request routed through the host, or plain vid playback. Every path funnels into
 * startMediaPlayer. SDK listeners turn player callbacks into TMEPlayerState and TMEPlayerEvent
 * values on the control callback. After each prepare, a timer reports progress once per second.
 */
package com.tencent.tmes.player;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.superplayer.api.ISuperPlayer;
import com.tencent.superplayer.api.SuperPlayerFactory;
import com.tencent.superplayer.api.SuperPlayerSDKMgr;
import com.tencent.superplayer.api.SuperPlayerSdkOption;
import com.tencent.superplayer.api.SuperPlayerVideoInfo;
import com.tencent.superplayer.api.TVideoNetInfo;
import com.tencent.superplayer.api.TVideoPlatformInfo;
import com.tencent.superplayer.view.ISPlayerVideoView;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.player.ITMESBasePlayer;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;
import com.tencent.tme.player.TMESPlayerRequest;
import com.tencent.tme.player.TMESPlayerRequestCallback;
import com.tencent.tme.player.TMESPlayerSource;
import com.tencent.tme.player.TMESVideoInfo;
import com.tencent.tme.player.TMEVideoPlayControlCallback;
import com.tencent.tme.player.TMEVideoPlayLogCallback;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class SuperPlayer implements ITMESBasePlayer {

    private static final String TAG = "SuperPlayer";

    /**
     * Receives states, events, HTTP requests and progress ticks; while it is null, all of these
     * are silently dropped.
     */
    private TMEVideoPlayControlCallback mTMESVideoPlayControlCallback;

    /**
     * Receives SDK log lines forwarded by PlayLogListener.
     */
    private TMEVideoPlayLogCallback mTMESVideoPlayLogCallback;

    /**
     * Holds the parsed stream list and the current play info that prepareAsync, switchDefinition
     * and the listeners read and update.
     */
    private final TMESVideoInfoHelper mTMESVideoInfoHelper = new TMESVideoInfoHelper();

    private Context mContext;

    /**
     * Null until bindView, and set back to null by release; every public control method checks it
     * first.
     */
    public ISuperPlayer mPlayer = null;

    /**
     * The SDK video view as a plain View, kept so it can be attached, detached and handed back to
     * the player before each open.
     */
    private View videoViewCast;

    /* 定时器同步锁 */
    private final static Object mTimerLock = new Object();
    /* 播放进度定时任务 */
    private Timer mTimer;
    /**
     * Both mTimer and mTimerTask are replaced only under mTimerLock, which is static and therefore
     * shared by every SuperPlayer instance.
     */
    private TimerTask mTimerTask;

    /* 播放源，点播*/
    private TMESPlayerSource mPlayerSource;

    /**
     * Filled positionally by init; initPlayerSDK reads vsKey, stdNum and platform, so init must
     * run before the first bindView in the process for them to take effect.
     */
    private String vsKey = "";
    private String stdNum = "";
    private int platform = 0;
    private String packageId = "";

    /**
     * Serves both as the request host and as the key that onHttpResponse matches responses
     * against.
     */
    private static final String HTTP_GETSTREAMINFO = "core/getStreamInfo";

    /**
     * Handles only the getStreamInfo host. A non-200 status or a null body is just logged.
     * Otherwise the body is parsed into the helper, the entry matching the source's definition is
     * played, and GetStreamInfoEnd is emitted.
     */
    private final TMESPlayerRequestCallback mTMESPlayerRequestCallback = new TMESPlayerRequestCallback() {
        @Override
        public void onHttpResponse(String host, int statusCode, String errorString, JSONObject result) {
            if (host.equals(HTTP_GETSTREAMINFO)) {
                if (statusCode != 200) {
                    TMELog.e(TAG, "getStreamInfo failed : " + statusCode);
                } else {
                    if (result != null) {
                        String definition = "";
                        // If there is no source, nothing is parsed and the lookup runs with an
                        // empty definition.
                        if (mPlayerSource != null) {
                            mTMESVideoInfoHelper.parseTMESVideoInfo(mPlayerSource.vid, mPlayerSource.vidType, mPlayerSource.sourceType, result);
                            definition = mPlayerSource.definition;
                        }
                        TMESVideoInfo TMESVideoInfo = mTMESVideoInfoHelper.getVideoInfoByDefinition(definition);
                        playWithVideoInfo(TMESVideoInfo);
                        onEventCallback(TMEPlayerEvent.GetStreamInfoEnd);
                    } else {
                        TMELog.e(TAG, "getStreamInfo failed or empty!");
                    }
                }
            }
        }
    };

    /**
     * Static, so SDK setup happens once per process and not once per instance. It is set true even
     * when initPlayerSDK fails, because that method catches its own exceptions.
     */
    private static boolean isInit = false;

    /**
     * Parameters are positional (key, sdtfrom, platform, package id). Missing trailing entries
     * keep their earlier values. For example, init("k", "s", "abc") sets the first two and leaves
     * platform at 0, because the parse fails.
     */
    @Override
    public void init(String... params) {
        if (params == null) {
            return;
        }
        if (params.length > 0) {
            vsKey = params[0];
        }
        if (params.length > 1) {
            stdNum = params[1];
        }
        if (params.length > 2) {
            try {
                String strPlatform = params[2];
                platform = Integer.parseInt(strPlatform);
            } catch (NumberFormatException e) {
                platform = 0;
                e.printStackTrace();
            }
        }
        if (params.length > 3) {
            packageId = params[3];
        }
    }

    @Override
    public void bindView(Activity activity, ViewGroup viewContainer) {
        if (activity == null || viewContainer == null) {
            TMELog.e(TAG, "bindView failed because activity or viewContainer is null");
            return;
        }
        // The SDK is initialised with whatever platform, stdNum and vsKey hold at the first bind.
        if (!isInit) {
            initPlayerSDK(activity);
            isInit = true;
        }
        /*创建播放器实例*/
        mContext = activity;
        // Rebinding discards the previous player through the same stop, reset, release sequence
        // that release() uses.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        ISPlayerVideoView superPlayerVideoView = SuperPlayerFactory.createPlayerVideoView(activity, false);
        mPlayer = SuperPlayerFactory.createMediaPlayer(activity, 1, superPlayerVideoView);
        videoViewCast = (View) superPlayerVideoView;
        // Listeners are registered only when the view is added here, so the new player receives no
        // callbacks if the view was already a child.
        if (!isAttached(viewContainer, videoViewCast)) {
            viewContainer.addView(videoViewCast);
            initListeners();
        }
    }

    /**
     * Only detaches the view; the player keeps its state and is not released.
     */
    @Override
    public void unBindView(Activity activity, ViewGroup viewContainer) {
        if (viewContainer != null && isAttached(viewContainer, videoViewCast)) {
            viewContainer.removeView(videoViewCast);
        }
    }

    /**
     * Each process run sends a fresh random UUID as beaconQimei36. Any exception is printed and
     * swallowed, so a failed setup is not reported to callers.
     */
    private void initPlayerSDK(Activity activity) {
        try {
            SuperPlayerSdkOption option = SuperPlayerSdkOption.option();
            option.beaconQimei36 = UUID.randomUUID().toString();
            SuperPlayerSDKMgr.initSDK(activity.getApplicationContext(), platform, null, option);
            // The log listener is set only here, once per process, so SDK logs reach only the
            // instance that first called bindView.
            SuperPlayerSDKMgr.setOnLogListener(new PlayLogListener(this));
            SuperPlayerSDKMgr.registerTVideoPlatformInfo(new TVideoPlatformInfo.Builder()
                    .pkgName(activity.getPackageName())
                    .platform(platform)
                    .sdtfrom(stdNum)
                    .appKey(vsKey)
                    .build());
            TMELog.e(TAG, "initPlayerSDK is called !");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing unless both a control callback and a source are set. The order matters: an
     * explicit addr wins, then a cached entry for the requested definition, then a server lookup
     * for TX_CLOUD, then direct vid playback for TX_VIDEO. Any other vidType with no addr and no
     * cache does nothing.
     */
    @Override
    public void prepareAsync() {
        if (mTMESVideoPlayControlCallback != null && mPlayerSource != null) {
            if (handleAddressPlay()) {
                return;
            }
            // The cache is filled by an earlier getStreamInfo response or by a net-info update
            // from the player.
            TMESVideoInfo playerTMESVideoInfo = mTMESVideoInfoHelper.getVideoInfoByDefinition(mPlayerSource.definition);
            if (playerTMESVideoInfo != null) {
                playWithVideoInfo(playerTMESVideoInfo);
                TMELog.d(TAG, "prepareAsync playWithVideoInfo cache "
                        + "PlayerSourceType:" + mPlayerSource.vidType
                        + ",videoInfoSourceType:" + playerTMESVideoInfo.sourceType
                );
                return;
            }
            if (mPlayerSource.vidType == Constants.VidType.TX_CLOUD) {
                // 更新播放源信息
                TMELog.d(TAG, "prepareAsync playWithTXCloudVideoInfo to get url");
                // Playback does not start here; it starts later in onHttpResponse, once the host
                // delivers the response.
                getVideoInfoFromServer();
            } else if (mPlayerSource.vidType == Constants.VidType.TX_VIDEO) {
                TMELog.d(TAG, "prepareAsync playWithTXVideoInfo with vid");
                playTxVideo();
            }
        }
    }

    @Override
    public void pause() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.pause();
    }

    /**
     * Returns -1 when no player exists and 0 otherwise; resume below does the same start without a
     * result.
     */
    @Override
    public int play() {
        if (mPlayer == null) {
            return -1;
        }
        mPlayer.start();
        return 0;
    }

    @Override
    public void resume() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.start();
    }

    @Override
    public void release() {
        // The timer is cancelled first, so no progress tick runs against a player that is being
        // torn down. After release, bindView is needed before anything can play again.
        releaseTimer();
        if (mPlayer != null) {
            mPlayer.stop();                         // 停止
            mPlayer.reset();
            mPlayer.release();                     // 释放
            mPlayer = null;
        }
        mTMESVideoInfoHelper.release();
    }

    @Override
    public void seek(int progress) {
        if (mPlayer == null) {
            return;
        }
        // The value goes straight to seekTo; completion comes back as SeekingEnd from the
        // seek-complete listener.
        mPlayer.seekTo(progress);
    }

    @Override
    public void stop() {
        if (mPlayer == null) {
            return;
        }
        // The progress timer keeps running after stop, but its task skips every tick while the
        // player is not playing.
        mPlayer.stop();
        mTMESVideoInfoHelper.release();
    }

    @Override
    public long getFileDuration() {
        // Reports 0 when there is no player.
        return mPlayer != null ? mPlayer.getDurationMs() : 0;
    }

    @Override
    public void setVideoControlCallback(TMEVideoPlayControlCallback callback) {
        mTMESVideoPlayControlCallback = callback;
    }

    @Override
    public void setVideoLogCallback(TMEVideoPlayLogCallback callback) {
        mTMESVideoPlayLogCallback = callback;
    }

    @Override
    public void setDataSource(TMESPlayerSource playerSource) {
        mPlayerSource = playerSource;
    }

    @Override
    public void switchDefinition(TMESPlayerSource playerSource) {
        // Requests with a null source or a null definition are ignored. An unknown definition is
        // also ignored, and the current source is kept.
        if (playerSource != null && playerSource.definition != null) {
            // TX_VIDEO switches inside the running player from the cached entry. Other types
            // reopen the player with the new entry, but only when the source has no explicit addr.
            // For reopened TX_CLOUD streams, SwitchDefinitionEnd is sent later by
            // handleTxCloudDefinition on prepare.
            if (playerSource.vidType == Constants.VidType.TX_VIDEO) {
                if (mPlayer != null) {
                    TMESVideoInfo playerTMESVideoInfo = mTMESVideoInfoHelper.getVideoInfoByDefinition(playerSource.definition);
                    if (playerTMESVideoInfo != null) {
                        setDataSource(playerSource);
                        mTMESVideoInfoHelper.setPlayVideoInfo(playerTMESVideoInfo);
                        mPlayer.switchDefinition(playerSource.definition, 0);
                    }
                }
            } else {
                if (TextUtils.isEmpty(playerSource.addr)) {
                    TMESVideoInfo playerTMESVideoInfo = mTMESVideoInfoHelper.getVideoInfoByDefinition(playerSource.definition);
                    if (playerTMESVideoInfo != null) {
                        setDataSource(playerSource);
                        TMELog.d(TAG, "switchDefinition level:" + playerTMESVideoInfo.videoQualityLevel);
                        playWithVideoInfo(playerTMESVideoInfo);
                    }
                }
            }
        }
    }

    @Override
    public List<TMESVideoInfo> getVideoInfoList() {
        return mTMESVideoInfoHelper.getVideoInfoList();
    }

    @Override
    public TMESVideoInfo getPlayVideoInfo() {
        // Returns the helper's field directly, so the result may be null before anything has
        // played.
        return mTMESVideoInfoHelper.mPlayerTMESVideoInfo;
    }

    @Override
    public void setVolume(float volume) {
        //nothing
    }

    /**
     * A null entry is logged. If the helper cannot convert a non-null entry, it is dropped without
     * a log.
     */
    private void playWithVideoInfo(TMESVideoInfo playerTMESVideoInfo) {
        if (playerTMESVideoInfo != null) {
            SuperPlayerVideoInfo superPlayerVideoInfo = mTMESVideoInfoHelper.createSuperVideoInfo(playerTMESVideoInfo);
            if (superPlayerVideoInfo != null) {
                startMediaPlayer(superPlayerVideoInfo);
            }
        } else {
            TMELog.e(TAG, "playWithVideoInfo failed !");
        }
    }

    private void startMediaPlayer(SuperPlayerVideoInfo videoInfo) {
        // Requires a context, which only bindView sets. The player is stopped and reset before
        // each open so that it can load a new source, and the video view is handed back in before
        // opening. start follows immediately, so the prepared listener fires for every call here.
        if (mPlayer != null && mContext != null && videoInfo != null) {
            mPlayer.stop();
            mPlayer.reset();
            mPlayer.setXYaxis(0);
            if (videoViewCast != null && videoViewCast instanceof ISPlayerVideoView) {
                mPlayer.updatePlayerVideoView((ISPlayerVideoView) videoViewCast);
            }

            mPlayer.openMediaPlayer(mContext, videoInfo, 0L);
            mPlayer.start();
        }
    }

    /**
     * Builds the SwitchDefinitionEnd payload: obj is the current entry's desc. It returns null
     * when there is no entry or no desc.
     */
    private Message getSwitchDefinitionMsg() {
        TMESVideoInfo TMESVideoInfo = mTMESVideoInfoHelper.mPlayerTMESVideoInfo;
        if (TMESVideoInfo != null && TMESVideoInfo.desc != null) {
            Message msg = Message.obtain();
            msg.obj = TMESVideoInfo.desc;
            return msg;
        }
        return null;
    }

    /**
     * With a non-empty addr, it builds an flv entry marked TX_CLOUD whatever the source's vidType
     * is, plays it, and returns true so prepareAsync stops. Without an addr it returns false.
     */
    private boolean handleAddressPlay() {
        if (mPlayerSource == null) {
            return false;
        }
        if (TextUtils.isEmpty(mPlayerSource.addr)) {
            return false;
        }
        TMESVideoInfo TMESVideoInfo = new TMESVideoInfo();
        TMESVideoInfo.format = Constants.URL_TYPE_DEF;
        TMESVideoInfo.definition = mPlayerSource.definition;
        TMESVideoInfo.addr = mPlayerSource.addr;
        TMESVideoInfo.vidType = Constants.VidType.TX_CLOUD;
        TMESVideoInfo.sourceType = mPlayerSource.sourceType;
        playWithVideoInfo(TMESVideoInfo);
        return true;
    }

    /**
     * Performs no network call itself. It emits an HttpRequest event whose obj is the request, and
     * the response is expected back through request.callback. Only the vid is sent. A JSON failure
     * leaves the request unsent.
     */
    private void getVideoInfoFromServer() {
        TMESPlayerRequest request = new TMESPlayerRequest();
        request.host = HTTP_GETSTREAMINFO;
        request.callback = mTMESPlayerRequestCallback;
        JSONObject param = new JSONObject();
        try {
            param.put("vid", mPlayerSource.vid);
            request.params = param;

            Message message = Message.obtain();
            message.obj = request;
            onEventCallback(TMEPlayerEvent.HttpRequest, message);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //清晰度切换
    private String mLastDefinition = null;

    /**
     * Runs on every prepare and acts only for TX_CLOUD entries; the first prepare just records the
     * definition. For example, with mLastDefinition "hd" and the new entry "sd", it emits
     * SwitchDefinitionEnd carrying desc and then stores "sd"; preparing "sd" again emits nothing.
     */
    private void handleTxCloudDefinition() {
        TMESVideoInfo playerTMESVideoInfo = mTMESVideoInfoHelper.mPlayerTMESVideoInfo;
        if (playerTMESVideoInfo != null && playerTMESVideoInfo.vidType == Constants.VidType.TX_CLOUD) {
            if (mLastDefinition != null && !mLastDefinition.equals(playerTMESVideoInfo.definition)) {
                onEventCallback(TMEPlayerEvent.SwitchDefinitionEnd, getSwitchDefinitionMsg());
            }
            mLastDefinition = playerTMESVideoInfo.definition;
        }
    }

    /**
     * Hands the SDK only a vid and leaves URL resolution to it; the definition list then arrives
     * through the net-info listener.
     */
    private void playTxVideo() {
        TMESVideoInfo TMESVideoInfo = new TMESVideoInfo();
        TMESVideoInfo.vid = mPlayerSource.vid;
        TMESVideoInfo.vidType = mPlayerSource.vidType;
        TMESVideoInfo.definition = mPlayerSource.definition;
        TMESVideoInfo.sourceType = mPlayerSource.sourceType;
        TMESVideoInfo.format = Constants.URL_TYPE_DEF;
        playWithVideoInfo(TMESVideoInfo);
    }

    //内部播放器info码转换为TMEPlayerEvent
    private TMEPlayerEvent getEvent(int innerEvent) {
        // Codes with no case return null, and onEventCallback drops null events, so those codes
        // reach no listener. Both 111 and 3 map to SwitchDefinitionEnd.
        if (innerEvent == 0) {
            return TMEPlayerEvent.Unkown;
        } else if (innerEvent == 105) {
            return TMEPlayerEvent.FirstFrameRendered;
        } else if (innerEvent == 112) {
            return TMEPlayerEvent.BufferingStart;
        } else if (innerEvent == 113) {
            return TMEPlayerEvent.BufferingEnd;
        } else if (innerEvent == 123) {
            return TMEPlayerEvent.ReachHLSAdTag;
        } else if (innerEvent == 108) {
            return TMEPlayerEvent.OneLoopComplete;
        } else if (innerEvent == 111) {
            return TMEPlayerEvent.SwitchDefinitionEnd;
        } else if (innerEvent == 3) {
            return TMEPlayerEvent.SwitchDefinitionEnd;
        } else if (innerEvent == 200) {
            return TMEPlayerEvent.RefreshPlayerEnd;
        } else if (innerEvent == 206) {
            return TMEPlayerEvent.DownloadProgressUpdate;
        } else if (innerEvent == 251) {
            return TMEPlayerEvent.DownloadError;
        }
        return null;
    }

    /**
     * Runs once per player created in bindView; every listener below reports through the control
     * callback.
     */
    private void initListeners() {
        if (mPlayer == null) {
            return;
        }

        // Used on the vid path: the SDK's definition list and current definition are converted
        // into the helper, the same as a server response would be. GetStreamInfoEnd is emitted
        // even when there is no source to convert against.
        mPlayer.setOnTVideoNetInfoUpdateListener((player, tVideoNetInfo) -> {
            TMELog.d(TAG, "onTVideoNetInfoUpdate ... " + "tVideoNetInfo=" + tVideoNetInfo);
            ArrayList<TVideoNetInfo.DefinitionInfo> definitionList = tVideoNetInfo.getDefinitionList();
            TVideoNetInfo.DefinitionInfo currentDefinition = tVideoNetInfo.getCurrentDefinition();
            if (mPlayerSource != null) {
                mTMESVideoInfoHelper.covertSuperToTMESVideoInfoList(mPlayerSource.vid, mPlayerSource.vidType, mPlayerSource.sourceType, definitionList, currentDefinition);
            }
            onEventCallback(TMEPlayerEvent.GetStreamInfoEnd);
        });

        mPlayer.setOnVideoPreparedListener(new ISuperPlayer.OnVideoPreparedListener() {
            @Override
            public void onVideoPrepared(ISuperPlayer iSuperPlayer) {
                // The order is state first, then the definition-change check, then a timer
                // restart, so each reopen resets progress reporting.
                onStateCallback(TMEPlayerState.Prepared);
                handleTxCloudDefinition();
                startTimer();
            }
        });

        mPlayer.setOnCompletionListener(new ISuperPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(ISuperPlayer iSuperPlayer) {
                onStateCallback(TMEPlayerState.Complete);
            }
        });

        mPlayer.setOnErrorListener(new ISuperPlayer.OnErrorListener() {
            @Override
            public boolean onError(ISuperPlayer iSuperPlayer, int i, int i1, int tMediaPlayerINfoCode, String s) {
                TMELog.e(TAG, "setOnErrorListener onError..." + i + " what " + i1);
                // An error is reported as a state only for a nonzero code, which is carried in
                // arg1; a zero code is only logged.
                if (tMediaPlayerINfoCode != 0) {
                    Message message = Message.obtain();
                    message.arg1 = tMediaPlayerINfoCode;
                    onStateCallback(TMEPlayerState.Error, message);
                }
                TMELog.e(TAG, "视频播放失败(" + i + ", " + i1 + ")" + tMediaPlayerINfoCode);
                return false;
            }
        });

        mPlayer.setOnSeekCompleteListener(new ISuperPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(ISuperPlayer iSuperPlayer) {
                onEventCallback(TMEPlayerEvent.SeekingEnd);
            }
        });

        mPlayer.setOnInfoListener(new ISuperPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(ISuperPlayer iSuperPlayer, int i, long l, long l1, Object o) {
                //内部播放器event
                TMEPlayerEvent tmePlayerEvent = getEvent(i);
                // Only SwitchDefinitionEnd gets a payload, the current desc; every other mapped
                // event is sent with a null message.
                if (TMEPlayerEvent.SwitchDefinitionEnd.equals(tmePlayerEvent)) {
                    onEventCallback(tmePlayerEvent, getSwitchDefinitionMsg());
                } else {
                    onEventCallback(tmePlayerEvent);
                }
                return false;
            }
        });
    }

    private void onStateCallback(TMEPlayerState playerState) {
        onStateCallback(playerState, null);
    }

    private void onStateCallback(TMEPlayerState playerState, Message message) {
        if (mTMESVideoPlayControlCallback != null) {
            mTMESVideoPlayControlCallback.onState(playerState, message);
        }
    }

    private void onEventCallback(TMEPlayerEvent playerEvent) {
        onEventCallback(playerEvent, null);
    }

    private void onEventCallback(TMEPlayerEvent playerEvent, Message message) {
        // This is the point where the null events coming from getEvent are filtered out.
        if (mTMESVideoPlayControlCallback != null && playerEvent != null) {
            mTMESVideoPlayControlCallback.onEvent(playerEvent, message);
        }
    }

    private void onLogCallback(String tag, String log) {
        if (mTMESVideoPlayLogCallback != null) {
            mTMESVideoPlayLogCallback.onLog(tag, log);
        }
    }

    /**
     * Releases any existing timer first, so at most one progress task exists. Ticks start
     * immediately and repeat every 1000 ms on the Timer's own thread, so onPlayingProgress is
     * called off the UI thread, and only while the player is playing.
     */
    private void startTimer() {
        synchronized (mTimerLock) {
            releaseTimer();
            mTimer = new Timer();
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The field is copied, and each read is null-checked, because release can
                    // clear it from another thread between ticks.
                    ISuperPlayer mediaPlayer = mPlayer;
                    if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                        try {
                            long progress = mPlayer != null ? mPlayer.getCurrentPositionMs() : 0;
                            long max = mPlayer != null ? mPlayer.getDurationMs() : 0;
                            if (mTMESVideoPlayControlCallback != null) {
                                mTMESVideoPlayControlCallback.onPlayingProgress(progress, (int) max);
                            }
                        } catch (Exception e) {
                            TMELog.e(TAG, TAG + " run exception:" + e);
                        }
                    }
                }
            };
            if (mTimer != null && mTimerTask != null) {
                mTimer.schedule(mTimerTask, 0, 1000);
            }
        }
    }

    /**
     * Can be called again safely: the fields are cleared, so a second call finds nothing to
     * cancel.
     */
    private void releaseTimer() {
        synchronized (mTimerLock) {
            if (mTimerTask != null) {
                mTimerTask.cancel();
                mTimerTask = null;
            }
            if (mTimer != null) {
                mTimer.purge();
                mTimer.cancel();
                mTimer = null;
            }
        }
    }

    /**
     * Holds the player only weakly, so the process-wide SDK listener does not keep a released
     * player alive; once that player is collected, logs are dropped. Every level goes to the same
     * log callback without its level, and each method returns 0.
     */
    private static class PlayLogListener implements SuperPlayerSDKMgr.ILogListener {
        private WeakReference<SuperPlayer> mRef = null;

        private PlayLogListener(SuperPlayer superPlayer) {
            mRef = new WeakReference<>(superPlayer);
        }

        private void callLog(String tag, String log) {
            if (mRef != null) {
                SuperPlayer superPlayer = mRef.get();
                if (superPlayer != null) {
                    superPlayer.onLogCallback(tag, log);
                }
            }
        }

        @Override
        public int d(String tag, String message) {
            callLog(tag, message);
            return 0;
        }

        @Override
        public int v(String tag, String message) {
            callLog(tag, message);
            return 0;
        }

        @Override
        public int w(String tag, String message) {
            callLog(tag, message);
            return 0;
        }

        @Override
        public int i(String tag, String message) {
            callLog(tag, message);
            return 0;
        }

        @Override
        public int e(String tag, String message) {
            callLog(tag, message);
            return 0;
        }
    }

    /**
     * A null view counts as not attached; only direct children of the group are checked.
     */
    private boolean isAttached(ViewGroup viewGroup, View view) {
        if (view == null) return false;
        return viewGroup.indexOfChild(view) != -1;
    }
}
