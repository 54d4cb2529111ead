package com.tencent.tme.notch;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.tencent.tme.notch.core.NotchProperty;
import com.tencent.tme.notch.core.OnNotchCallBack;

/**
 * Stand-in for the maker's notch library (not served): full-screen flags on a window, and the notch read from
 * the platform's display cutout (no cutout: a property without a notch).
 */
public class NotchTools {
    private static final NotchTools FULL_SCREEN_TOOLS = new NotchTools();

    public static NotchTools getFullScreenTools() {
        return FULL_SCREEN_TOOLS;
    }

    public void fullScreenUseStatus(Window window) {
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void fullScreenUseStatusForOnWindowFocusChanged(Activity activity, OnNotchCallBack callBack) {
        fullScreenUseStatus(activity.getWindow());
        NotchProperty property = new NotchProperty();
        WindowInsets insets = activity.getWindow().getDecorView().getRootWindowInsets();
        if (Build.VERSION.SDK_INT >= 28 && insets != null && insets.getDisplayCutout() != null) {
            property.setNotch(true);
            property.setNotchHeight(insets.getDisplayCutout().getSafeInsetTop());
        }
        if (callBack != null) {
            callBack.onNotchPropertyCallback(property);
        }
    }
}
