/*
 * Records play-start and player-creation times and routes player states to report hooks. Error
 * with a message passes its arg1 as the error code, and Playing triggers the load-to-play and
 * create-to-play reports. TMESSamplePlayer supplies the play-start time just before each playLive.
 * Events, progress and monitorPlayResult are ignored, and init and release only hold or drop the
 * context.
 */
package com.tencent.tme.live.player.playerview.report;

import android.content.Context;
import android.os.Message;

import com.tencent.tme.live.player.playerview.player.IVideoSource;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;

public class VideoReportImpl implements IVideoReport {
    private Context mContext;
    private long mPlayStartTime = 0;
    private long mPlayerCreateTime;
    private String mSourceType;

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void handlePlayerEvent(TMEPlayerEvent playerEvent, Message message) {
    }

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void handlePlayerState(TMEPlayerState playerState, Message message) {
        if (playerState == TMEPlayerState.Error) {
            // A null message is skipped, because the error code is read from message.arg1.
            if (message != null) {
                reportPlayFailed(message.arg1);
            }
        } else if (playerState == TMEPlayerState.Playing) {
            reportLoadToPlayDuration();
            reportCreateToPlayDuration();
        }
    }

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void init(Context context, IVideoSource videoSource) {
        this.mContext = context;
    }

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void release() {
        this.mContext = null;
    }

    @Override // com.tencent.tme.live.player.playerview.report.IVideoReport
    public void monitorPlayResult(int result) {
    }

    @Override // com.tencent.tme.live.player.playerview.report.IVideoReport
    public void updatePlayStartTimestamp(long timestamp) {
        this.mPlayStartTime = timestamp;
    }

    @Override // com.tencent.tme.live.player.playerview.report.IVideoReport
    public void updatePlayerCreateTimestamp(long timestamp) {
        // A stored -1 blocks any update; any other stored value, including the initial 0, is
        // overwritten.
        if (this.mPlayerCreateTime != -1) {
            this.mPlayerCreateTime = timestamp;
        }
    }

    @Override // com.tencent.tme.live.player.playerview.submodule.ISubModule
    public void handlePlayingProgress(long progress, int rate) {
    }

    private void reportLoadToPlayDuration() {
    }

    private void reportCreateToPlayDuration() {
    }

    private void reportPlayFailed(int errorCode) {
    }
}
