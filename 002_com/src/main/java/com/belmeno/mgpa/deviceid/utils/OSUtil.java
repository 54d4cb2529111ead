/*
 * Reports whether a package is installed by asking the package manager for its info, treating
 * NameNotFoundException as not installed.
 */
package com.belmeno.mgpa.deviceid.utils;

import android.content.Context;
import android.content.pm.PackageManager;

public class OSUtil {
    /**
     * True when the package is installed on this device.
     */
    public static boolean checkAppExsits(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
