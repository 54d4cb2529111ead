/*
 * Checks the manufacturer string case-insensitively, and hands the large-screen test to PadUtil's
 * 600 dp smallest-width check.
 */
package com.tencent.letsgo.device;

import android.app.Activity;
import android.os.Build;

/**
 * Oppo devices: told by the maker's name.
 */
public class OppoDeviceUtil {
    public static boolean isOppoDevice() {
        return "oppo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    public static boolean isLargeScreen(Activity activity) {
        return PadUtil.isLargeScreen(activity);
    }
}
