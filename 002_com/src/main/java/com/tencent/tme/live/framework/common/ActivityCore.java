/*
 * Clears the fixed screen orientation of a translucent or floating activity on API 26 only,
 * writing SCREEN_ORIENTATION_UNSPECIFIED into the activity's private mActivityInfo;
 * isTranslucentOrFloating reads the two window theme attributes that decide the case.
 */
package com.tencent.tme.live.framework.common;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;

/** Android 8.0 refuses a fixed orientation for a translucent or floating activity: this drops it there. */
public class ActivityCore {
    public static void fixedAndroidO(Activity activity) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isTranslucentOrFloating(activity)) {
            try {
                // The field is private, so it is reached by reflection; any failure is printed and
                // the orientation stays as it was.
                java.lang.reflect.Field field = Activity.class.getDeclaredField("mActivityInfo");
                field.setAccessible(true);
                ActivityInfo info = (ActivityInfo) field.get(activity);
                info.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isTranslucentOrFloating(Activity activity) {
        TypedArray a = activity.obtainStyledAttributes(new int[] {
                android.R.attr.windowIsTranslucent, android.R.attr.windowIsFloating});
        try {
            return a.getBoolean(0, false) || a.getBoolean(1, false);
        } finally {
            a.recycle();
        }
    }
}
