package game.live.task;

import com.tencent.wx.gamelive.WXGameLive;

/**
 * Starts publishing on owner.this$0's RTMP pusher and sets the state to LIVE_STATE_STARTING. With
 * no pusher it does nothing and leaves the state unchanged.
 */
public class StartPublishTask implements Runnable {
    public StartPublishTask(WXGameLive.i_2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (owner.this$0.mRtmpPusher != null) {
            owner.this$0.mRtmpPusher.startPublish();
            owner.this$0.mState = WXGameLive.j_2.LIVE_STATE_STARTING;
        }
    }

    public final WXGameLive.i_2 owner;
}
