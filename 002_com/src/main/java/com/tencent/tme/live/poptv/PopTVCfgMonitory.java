/*
 * Polls the popup config on the main thread and detects when the server closes or restores the pop
 * TV. An empty vid in a response means closed. On that transition the current vid in
 * Globals.mPopLiveInfo is saved and blanked, and onPopTVClosed fires. A later non-empty vid puts
 * the saved vid back and fires onPopTVRestored. destroy stops polling and publishes the last
 * response to Globals.mPopLiveInfo.
 */
package com.tencent.tme.live.poptv;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.HttpRepos;
import com.tencent.tme.live.framework.model.PopTVCfgBean;

public class PopTVCfgMonitory {

    private static final String TAG = "PopTVCfgMonitory";

    public interface OnPopTVCfgChangedCallback {
        void onPopTVClosed();
        void onPopTVRestored();
    }

    private OnPopTVCfgChangedCallback mCallback;
    private Handler mHandler = null;
    /**
     * Delay between polls in milliseconds; replaced from the SDK config in startMonitor.
     */
    private int interval = 10000;
    private PopTVCfgBean latestPopTvCfgBean = null;
    private String lastVid = "";
    /**
     * Edge flag: callbacks fire only when the state flips, not on every poll.
     */
    private boolean isPopTVClosed = false;

    public PopTVCfgMonitory() {
        mHandler = new Handler(Looper.getMainLooper());
    }

    public void destroy() {
        // Clearing the callback makes any response still in flight return early.
        mCallback = null;
        mHandler.removeCallbacks(queryPopTVCfgTask);
        mHandler = null;
        isPopTVClosed = false;
        lastVid = "";
        if (latestPopTvCfgBean != null) {
            Globals.mPopLiveInfo = latestPopTvCfgBean;
        }
        latestPopTvCfgBean = null;
    }

    public void startMonitor(OnPopTVCfgChangedCallback callbackInner) {
        mCallback = callbackInner;
        mHandler.removeCallbacks(queryPopTVCfgTask);
        // The config value is in seconds; for example, 10 becomes 10000 ms.
        interval = Globals.getGlobalConfigSafe().getSDKConfigs().popTVCfgUpdateInterval * 1000;
        // A delay of 0 makes the first query run on the next pass of the main loop.
        mHandler.postDelayed(queryPopTVCfgTask, 0);
    }

    private final Runnable queryPopTVCfgTask = new Runnable() {
        @Override
        public void run() {
            // With no callback the task neither queries nor reschedules, which ends the polling
            // loop.
            if (mCallback == null) {
                return;
            }
            com.tencent.tme.live.poptv.repository.HttpRepos.getPopUpWindowCfg(new HttpRepos.ReposListener<PopTVCfgBean>() {
                @Override
                public void callback(PopTVCfgBean popTVCfgBean) {
                    if (mCallback == null) {
                        return;
                    }
                    if (popTVCfgBean == null) {
                        return;
                    }
                    // Responses are dropped while there is no global pop info to edit, so the
                    // closed flag does not change.
                    if (Globals.mPopLiveInfo == null) {
                        return;
                    }
                    // Kept even when nothing flips, so destroy can publish the newest config.
                    latestPopTvCfgBean = popTVCfgBean;
                    if (!TextUtils.isEmpty(popTVCfgBean.vid)) { // latest ok
                        if (isPopTVClosed) {
                            isPopTVClosed = false;
                            // Restores the vid saved at close time, not the vid in this response.
                            Globals.mPopLiveInfo.vid = lastVid;
                            mCallback.onPopTVRestored();
                        }
                    } else {
                        if (!isPopTVClosed) {
                            isPopTVClosed = true;
                            lastVid = Globals.mPopLiveInfo.vid;
                            Globals.mPopLiveInfo.vid = "";
                            mCallback.onPopTVClosed();
                        }
                    }
                }
            });
            // Rescheduling happens as soon as the request is sent, so the poll pace does not
            // depend on response time; removing first keeps a single pending post.
            mHandler.removeCallbacks(queryPopTVCfgTask);
            mHandler.postDelayed(queryPopTVCfgTask, interval);
        }
    };

}
