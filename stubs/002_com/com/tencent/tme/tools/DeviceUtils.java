package com.tencent.tme.tools;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

/** Stand-in for the maker's device tools (not served): sizes from the context's display metrics. */
public class DeviceUtils {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int[] getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[] {dm.widthPixels, dm.heightPixels};
    }

    /** True when the device shows navigation keys on screen (no hardware menu or back key). */
    public static boolean hasVirtualBar(Context context) {
        return !ViewConfiguration.get(context).hasPermanentMenuKey()
                && !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }

    // the page host reports the screen's geometry in dp.
    public static float getScreenDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    // the colour with its alpha replaced by alpha (0..1) of full opacity.
    public static int getColorWithAlpha(float alpha, int color) {
        return (Math.round(alpha * 255) << 24) | (color & 0x00ffffff);
    }
}
