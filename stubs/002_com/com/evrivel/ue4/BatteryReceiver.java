/*
 * Stand-in for the game engine's battery receiver (not rebuilt): while started, it passes the
 * battery level from the system's sticky broadcast on to the engine.
 */
package com.evrivel.ue4;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryReceiver extends BroadcastReceiver {
    private static BatteryReceiver receiver;

    public static void startReceiver(Context context) {
        if (receiver == null) {
            receiver = new BatteryReceiver();
            context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
            UE4.record("battery receiver started");
        }
    }

    public static void stopReceiver(Context context) {
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
            UE4.record("battery receiver stopped");
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        UE4.record("battery level " + intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1));
    }
}
