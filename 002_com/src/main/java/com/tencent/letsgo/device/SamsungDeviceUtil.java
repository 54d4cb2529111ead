package com.tencent.letsgo.device;

import android.os.Build;

/**
 * Samsung devices: told by the maker's name.
 */
public class SamsungDeviceUtil {
    public static boolean isSamsungDevice() {
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
