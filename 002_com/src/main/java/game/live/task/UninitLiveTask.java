/*
 * Tears down the live session held by owner.this$0. It stops the live, or drops a pusher that is
 * still starting, then uninitializes the ilink manager and the native log and closes and detaches
 * the log. It also unregisters the headset receiver, notifies the delegate and releases the
 * controller view on its activity's UI thread.
 */
package game.live.task;

import android.app.Activity;

import com.tencent.ilinklive.interfaces.IlinkLive;
import com.tencent.mars.ilink.xlog.Log;
import com.tencent.wx.gamelive.WXGameLive;

import game.live.core.IlinkLiveManager;
import game.live.wechat.task.view.LiveControllerView;
import game.live.wechat.task.view.ReleaseControllerViewTask;

public class UninitLiveTask implements Runnable {
    private static final String TAG = "WXGameLive";

    public UninitLiveTask(WXGameLive.i_2 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Other states, and STARTING without a pusher, leave mRtmpPusher untouched.
        if (owner.this$0.mState == WXGameLive.j_2.LIVE_STATE_LIVING) {
            owner.this$0.stopLive();
        } else if (owner.this$0.mState == WXGameLive.j_2.LIVE_STATE_STARTING && owner.this$0.mRtmpPusher != null) {
            owner.this$0.mRtmpPusher.uninit();
            owner.this$0.mRtmpPusher = null;
        }
        Log.i(TAG, "IlinkLiveCallback: uninitLive");
        IlinkLiveManager.Holder.INSTANCE.uninitLive();
        Log.i(TAG, "IlinkLiveCallback: uninitLive ok");
        owner.this$0.mIsIlinkInited = false;
        // Logs are flushed before the native log is uninitialized, and flushed again before the
        // appender is closed.
        Log.appenderFlush(true);
        new IlinkLive().jniUninitZlog();
        // Close the log appender and detach the log implementation
        IlinkLiveManager manager = IlinkLiveManager.Holder.INSTANCE;
        Log.appenderFlush(true);
        Log.appenderClose();
        manager.logImp = null;
        Log.setLogImp(null);

        owner.this$0.mHeadsetPlugObserver.unregisterHeadsetPlugReceiver();
        owner.this$0.mHeadsetPlugObserver = null;
        if (owner.this$0.mLiveEventDelegate != null) {
            owner.this$0.mLiveEventDelegate.onWebViewClosed();
        }
        if (owner.this$0.mLiveControllerView != null) {
            LiveControllerView controllerView = owner.this$0.mLiveControllerView;
            ((Activity)controllerView.context).runOnUiThread(new ReleaseControllerViewTask(controllerView));
            owner.this$0.mLiveControllerView = null;
        }
        owner.this$0.mIsInjected = false;
    }

    public final WXGameLive.i_2 owner;
}
