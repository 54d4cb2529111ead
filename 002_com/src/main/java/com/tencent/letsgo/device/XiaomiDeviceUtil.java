package com.tencent.letsgo.device;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

/**
 * Xiaomi devices: told by the maker's name.
 */
public class XiaomiDeviceUtil {
    public static boolean isXiaomiDevice() {
        return "xiaomi".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The fold posture that the system publishes as the global setting "device_posture"
     * (3 = unfolded), 0 when it is not set.
     */
    public static int getXiaomiFoldGesture(Activity activity) {
        return Settings.Global.getInt(activity.getContentResolver(), "device_posture", 0);
    }
}
