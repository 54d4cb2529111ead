package com.tencent.letsgo.device;

import android.app.Activity;
import android.content.pm.PackageManager;

/**
 * The device's form: a foldable has a hinge-angle sensor; otherwise a screen whose smallest side
 * is at least 600 dp is a tablet, and anything else a phone.
 */
public class PadUtil {
    static final int LARGE_SCREEN_MIN_DP = 600;

    public static DeviceType getDeviceType(Activity activity) {
        if (activity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_HINGE_ANGLE)) {
            return DeviceType.FOLD;
        }
        return isLargeScreen(activity) ? DeviceType.TABLET : DeviceType.PHONE;
    }

    /** Whether the window's smallest side is at least 600 dp (a fold's unfolded inner screen). */
    static boolean isLargeScreen(Activity activity) {
        return activity.getResources().getConfiguration().smallestScreenWidthDp >= LARGE_SCREEN_MIN_DP;
    }
}
