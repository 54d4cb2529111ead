package com.tencent.letsgo.device;

import android.os.Build;

/**
 * Vivo devices: told by the maker's name.
 */
public class VivoDeviceUtil {
    public static boolean isVivoDevice() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
