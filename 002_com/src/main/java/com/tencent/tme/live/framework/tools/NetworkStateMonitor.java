/*
 * Watches connectivity broadcasts and tells a listener when the active network type changes,
 * folding repeated broadcasts for the same state into one callback. The constructor builds the
 * receiver, and register() and unregister() attach it to and detach it from the application
 * context. currentType is the state shared between the receiver and unregister(). Callers pair
 * each register() with an unregister() once they stop listening.
 */
package com.tencent.tme.live.framework.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkStateMonitor {
    private Context          context;
    private BroadcastReceiver networkChangeReceiver;
    private boolean          isReceiverRegistered = false;
    private NetworkStateChangeListener listener;

    /**
     * Last reported state: -1 means no connected network, and other values are ConnectivityManager
     * type constants. The start value -2 matches neither, so the first broadcast after
     * construction always notifies.
     */
    private int currentType = -2;

    public NetworkStateMonitor(Context context, NetworkStateChangeListener listener) {
        // Keeping the application context means the monitor does not hold on to a shorter-lived
        // context it was given.
        this.context = context.getApplicationContext();
        this.listener = listener;
        initReceiver();
    }

    private void initReceiver() {
        networkChangeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(final Context context, Intent intent) {
                ConnectivityManager connectivityManager =
                        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // A missing or not yet connected network is reported as type -1 through the same
                // onNetworkConnected callback.
                if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                    if (currentType != -1) {
                        currentType = -1;
                        if (listener != null) {
                            listener.onNetworkConnected(currentType);
                        }
                    }
                } else {
                    int type = activeNetInfo.getType();
                    if (currentType != type) {
                        currentType = type;
                        if (listener != null) {
                            listener.onNetworkConnected(currentType);
                        }
                    }
                }

            }
        };
    }

    public void register() {
        if (!isReceiverRegistered) {
            IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            context.registerReceiver(networkChangeReceiver, intentFilter);
            isReceiverRegistered = true;
        }
    }

    public void unregister() {
        if (isReceiverRegistered) {
            context.unregisterReceiver(networkChangeReceiver);
            isReceiverRegistered = false;
            // Resetting to -1 means that after a later register() a disconnected broadcast is not
            // reported again, while any connected type is.
            currentType = -1;
        }
    }

    public interface NetworkStateChangeListener {
        void onNetworkConnected(int type);
    }
}
