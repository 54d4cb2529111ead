package com.tencent.letsgo.device;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

/**
 * Huawei devices: told by the maker's name.
 */
public class HuaweiDeviceUtil {
    public static boolean isHuaweiDevice() {
        return "huawei".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * The fold display mode that the system publishes as the global setting
     * "hw_fold_display_mode" (1 = the full, unfolded screen), 0 when it is not set.
     */
    public static int getHuaweiFoldGesture(Activity activity) {
        return Settings.Global.getInt(activity.getContentResolver(), "hw_fold_display_mode", 0);
    }
}
