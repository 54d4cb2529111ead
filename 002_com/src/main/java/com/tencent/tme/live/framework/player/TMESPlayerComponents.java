/*
 * Wraps one TMESPlayer for a screen: init reads the player config, checks it, creates the player
 * and binds it to a ViewGroup. The play methods stop the current stream, build a TMESPlayerSource
 * and start asynchronous preparation. The remaining methods forward to the player. Before init has
 * created a player, every forwarding method does nothing, and the getters return null or an empty
 * list. The saved live quality from UserInfoPref is applied to each new source.
 */
package com.tencent.tme.live.framework.player;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.model.PlayerConfig;
import com.tencent.tme.live.framework.res.SDKConfVisitor;
import com.tencent.tme.live.framework.tools.PackageUtil;
import com.tencent.tme.live.framework.view.gm.GMConfigs;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.player.TMEPlayerState;
import com.tencent.tme.player.TMESPlayer;
import com.tencent.tme.player.TMESPlayerSource;
import com.tencent.tme.player.TMESSourceType;
import com.tencent.tme.player.TMESVideoInfo;
import com.tencent.tme.player.TMEVideoPlayControlCallback;
import com.tencent.tme.player.TMEVideoPlayLogCallback;

import java.util.ArrayList;
import java.util.List;

public class TMESPlayerComponents {

    private static final String TAG = "TMESPlayerComponents";

    private TMESPlayer mPlayer;

    private Context context;

    /**
     * 检测playerConfig参数是否合法
     */
    private boolean checkPlayerConfig(PlayerConfig config) {
        // Needs vsKey, sdtFrom and platForm to be non-empty. packageId must equal the app's own
        // package name, except in demo builds, where a missing or different id still passes if the
        // other three are set.
        if (config == null) {
            return false;
        }
        boolean isEffective = true;
        if (TextUtils.isEmpty(config.vsKey) || TextUtils.isEmpty(config.sdtFrom) || TextUtils.isEmpty(config.platForm)) {
            isEffective = false;
        }
        boolean isEffectivePackageName = false;
        if (TextUtils.isEmpty(config.packageId) || !config.packageId.equals(
                PackageUtil.getPackageName(this.context))) {
            isEffectivePackageName = PackageUtil.isDemo() || PackageUtil.isSTDDemo();
        } else {
            isEffectivePackageName = true;
        }
        isEffective = isEffective && isEffectivePackageName;
        return isEffective;
    }


    /**
     * 当前播放的视频信息
     */
    public TMESVideoInfo getPlayVideoInfo() {
        if (mPlayer != null) {
            return mPlayer.getPlayVideoInfo();
        }
        return null;
    }

    public TMESPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * 播放源的可选清晰度
     */
    public List<TMESVideoInfo> getVideoInfoList() {
        if (mPlayer != null) {
            return mPlayer.getVideoInfoList();
        } else {
            return new ArrayList<>();
        }
    }

    /**
     * 创建播放器并绑定到 viewGroup
     */
    public void init(Activity context, ViewGroup viewGroup,
                     final TMEVideoPlayControlCallback controlCallback) {
        // The context is stored first because checkPlayerConfig needs it for the package name. A
        // null config returns before any player is created.
        this.context = context;
        PlayerConfig playerConfig = SDKConfVisitor.getInstance().getPlayerConfig();
        if (playerConfig == null) {
            return;
        }
        // Positional arguments for the TMESPlayer constructor; the order vsKey, sdtFrom, platForm,
        // packageId, licenceURL, licenceKey must stay fixed.
        String[] data = new String[] {playerConfig.vsKey, playerConfig.sdtFrom, playerConfig.platForm,
                playerConfig.packageId, playerConfig.licenceURL, playerConfig.licenceKey};
        // A failed check is reported as an Error state with a message, but the player is still
        // created and bound below.
        if (!checkPlayerConfig(playerConfig) && controlCallback != null) {
            Message message = Message.obtain();
            message.obj = "playerConfig Error!";
            controlCallback.onState(TMEPlayerState.Error, message);
        }
        mPlayer = new TMESPlayer("com.tencent.tmes.player.SuperPlayer", data);
        mPlayer.bindView(context, viewGroup);
        mPlayer.setVideoControlCallback(controlCallback);
        // Player logs go to TMELog when either the SDK config switch or the GM logcat setting is
        // on; only when both are off is the log callback cleared.
        if (!Globals.getGlobalConfigSafe().getSDKConfigs().playerLogSwitchOpen &&
                !GMConfigs.isPlayerLogcatEnable(Globals.getContext())) {
            mPlayer.setVideoLogCallback(null);
        } else {
            mPlayer.setVideoLogCallback(new TMEVideoPlayLogCallback() {
                @Override
                public void onLog(String tag, String content) {
                    TMELog.i(tag, content);
                }
            });
        }
    }

    public void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * 直播或点播地址
     *
     * @param sourceType 直播或点播
     */
    public void play(String vid, int vidType, String addr, TMESSourceType sourceType) {
        // Playback needs at least one of vid or addr. Empty values are not copied, so the source
        // keeps its defaults for them, while vidType is always set.
        if (TextUtils.isEmpty(vid) && TextUtils.isEmpty(addr)) {
            return;
        }
        if (mPlayer != null) {
            // Stops the current stream before the new source is set, so switching sources does not
            // overlap two streams.
            mPlayer.stop();
            TMESPlayerSource playerSource = new TMESPlayerSource();
            playerSource.sourceType = sourceType;
            if (!TextUtils.isEmpty(vid)) {
                playerSource.vid = vid;
            }
            playerSource.vidType = vidType;
            if (!TextUtils.isEmpty(addr)) {
                playerSource.addr = addr;
            }
            if (UserInfoPref.getLiveQuality() != null) {
                playerSource.definition = UserInfoPref.getLiveQuality();
            }
            mPlayer.setDataSource(playerSource);
            mPlayer.prepareAsync();
        }
    }

    /**
     * 直播播放
     */
    public void playLive(String vid, int vidType) {
        play(vid, vidType, null, TMESSourceType.LiveStream);
    }

    /**
     * 点播播放
     */
    public void playVod(String vid, int vidType) {
        play(vid, vidType, null, TMESSourceType.OnlineVideo);
    }

    public void release() {
        if (mPlayer != null) {
            // Callbacks are detached before teardown, so the pause and stop below report nothing
            // to the caller.
            mPlayer.setVideoLogCallback(null);
            mPlayer.setVideoControlCallback(null);
            mPlayer.pause();
            mPlayer.stop();
            mPlayer.release();
        }
    }

    public void resume() {
        if (mPlayer != null) {
            mPlayer.resume();
            TMELog.d(TAG, "resume is called ");
        }
    }

    public void start() {
        if (mPlayer != null) {
            // The player's return code is logged whatever its value.
            int ret = mPlayer.play();
            TMELog.d(TAG, "start is called error:" + ret);
        }
    }

    public void stop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    /**
     * 切换清晰度
     */
    public void switchDefinition(TMESPlayerSource source) {
        if (mPlayer != null) {
            mPlayer.switchDefinition(source);
        }
    }

    /**
     * Address-based live playback: the vid is null and vidType is 0, so the address alone picks
     * the stream.
     */
    public void playLive(String addr) {
        play(null, 0, addr, TMESSourceType.LiveStream);
    }

    /**
     * 点播播放
     *
     * @param addr     播放地址
     */
    public void playVod(String addr) {
        play(null, 0, addr, TMESSourceType.OnlineVideo);
    }

}
