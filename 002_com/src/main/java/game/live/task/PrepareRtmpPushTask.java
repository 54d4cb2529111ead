/*
 * Defers a prepareRtmpPush call on owner.this$0 with the captured RTMP URL until the task runs.
 */
package game.live.task;

import com.tencent.wx.gamelive.WXGameLive;

public class PrepareRtmpPushTask implements Runnable {
    public final String rtmpUrl;

    public PrepareRtmpPushTask(WXGameLive.i_2 owner, String rtmpUrl) {
        this.owner = owner;
        this.rtmpUrl = rtmpUrl;
    }

    @Override
    public void run() {
        owner.this$0.prepareRtmpPush(rtmpUrl);
    }

    public final WXGameLive.i_2 owner;
}
