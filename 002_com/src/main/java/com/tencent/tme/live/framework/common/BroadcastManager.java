/*
 * Listens for system connectivity-change and screen-off broadcasts and republishes them on
 * NotifyEvent as netStateChange, with the state from NetUtils, and as screenOff. A network state
 * identical to the previous one is dropped if it arrives within two seconds of the previous
 * broadcast. register and unRegister attach and detach the single receiver on the context from
 * Globals.
 */
package com.tencent.tme.live.framework.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.NetUtils;

/**
 * tencentLiveSDK 广播处理器
 */

public class BroadcastManager {
    private static final String TAG = "BroadcastManager";
    private static BroadcastManager mInstance = null;

    public static synchronized BroadcastManager getInstance() {
        if (mInstance == null) {
            mInstance = new BroadcastManager();
        }
        return mInstance;
    }

    /**
     * Start values for de-duplication: the time is when the manager was built and the state is -1,
     * so the first network broadcast is published unless NetUtils itself returns -1 within two
     * seconds of creation.
     */
    private long lastBroadCastTime = System.currentTimeMillis();
    private int lastBroadCastNetState = -1;

    private static final long mPeriod = 2000;

    private final BroadcastReceiver mNetStateChangeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Exceptions, including one from a broadcast that has no action, are logged and
            // swallowed rather than thrown out of onReceive.
            try {
                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    final int state = NetUtils.netWorkStatus(context);
                    {
                        TMELog.d(TAG, "mNetStateChangeReceiver---" + state);
                    }
                    long lastBroadCastTimeTmp = lastBroadCastTime;
                    int lastBroadCastNetStateTmp = lastBroadCastNetState;
                    // The stored time and state are overwritten on every broadcast, even a dropped
                    // one, so a steady stream of the same state stays suppressed: the same state
                    // at 0 ms, 1500 ms and 3000 ms publishes at 0 ms and drops the next two, since
                    // each gap is 1500 ms.
                    lastBroadCastTime = System.currentTimeMillis();
                    lastBroadCastNetState = state;
                    // 2s内连续的同类型广播只回调给sdk一次
                    if (lastBroadCastNetStateTmp == state) {
                        //1，在2s内，连续的同类型广播
                        if((System.currentTimeMillis() - lastBroadCastTimeTmp) < mPeriod) {
                            TMELog.e(TAG,"重复的广播  state = "+ state);
                        }
                        else {
                            NotifyEvent.publish("netStateChange", state);
                        }
                    }
                    else {
                        NotifyEvent.publish("netStateChange", state);
                    }
                }
                else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    {
                        TMELog.d(TAG, "mNetStateChangeReceiver---screen off");
                    }
                    NotifyEvent.publish("screenOff");
                }
                else {
                    {
                        TMELog.d(TAG, "other system broadcast");
                    }
                }
            } catch (Exception e) {
                TMELog.e(TAG, "handle broadcast exception " + e.getMessage());
            }
        }
    };

    // 注册网络状态变化的广播
    public void register() {
        final Context context = Globals.getContext();
        if (context != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            context.registerReceiver(mNetStateChangeReceiver, filter);
        }
    }
    
    public void unRegister(){
        final Context context = Globals.getContext();
        if (context != null) {
            context.unregisterReceiver(mNetStateChangeReceiver);
        }
    }
}
