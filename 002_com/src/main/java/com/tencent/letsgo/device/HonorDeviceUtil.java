/*
 * Checks the manufacturer string case-insensitively, and hands the large-screen test to PadUtil's
 * 600 dp smallest-width check.
 */
package com.tencent.letsgo.device;

import android.app.Activity;
import android.os.Build;

/**
 * Honor devices: told by the maker's name.
 */
public class HonorDeviceUtil {
    public static boolean isHonorDevice() {
        return "honor".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isLargeScreen(Activity activity) {
        return PadUtil.isLargeScreen(activity);
    }
}
