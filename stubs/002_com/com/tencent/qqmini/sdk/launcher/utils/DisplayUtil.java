/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): display measures.
 */
package com.tencent.qqmini.sdk.launcher.utils;

import android.content.Context;

public class DisplayUtil {
    public static int dip2px(Context context, float dip) {
        return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
