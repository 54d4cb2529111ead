/*
 * Window and screen helpers for Android views and activities: reading the system brightness
 * setting, keeping the navigation and status bars hidden, checking whether an activity is gone,
 * and keeping content out of the display cutout. initHideBottomBar applies the hiding flags
 * through setHideBottomBar and registers a listener that applies them again whenever the system UI
 * visibility changes.
 */
package com.tencent.tme.live.framework.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.tencent.tme.SystemConfig;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.DeviceUtils;

public class ScreenUtil {
    private static final String TAG = "ScreenUtil";

    /**
     * Returns 0 for a null context. Otherwise it returns the system brightness setting, or 255
     * when that setting is absent.
     */
    public static int getBrightness(Context context) {
        if (context == null) {
            return 0;
        }
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS,
                255);
    }

    /**
     * Devices without on-screen navigation keys are skipped entirely. Any exception, for example
     * from a null view, is logged and not rethrown.
     */
    public static void initHideBottomBar(final View contentView) {
        try {
            if (!DeviceUtils.hasVirtualBar(contentView.getContext())) {
                TMELog.e(TAG, "没有虚拟键，不用做全屏设置");
                return;
            }
            setHideBottomBar(contentView);
            // The system can show the bars again, for example after a swipe; reapplying the flags
            // on each visibility change hides them again.
            contentView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    TMELog.e(TAG, "onSystemUiVisibilityChange visibility = " + visibility);
                    setHideBottomBar(contentView);
                }
            });
        } catch (Exception e) {
            TMELog.e(TAG, "onSystemUiVisibilityChange initHideBottomBar error : " + e.getMessage());
        }
    }

    private static void setHideBottomBar(View contentView) {
        try {
            // IMMERSIVE_STICKY keeps the bars hidden after a swipe briefly reveals them, and the
            // LAYOUT flags let content stay laid out as if the bars were absent.
            contentView.setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            );
        } catch (Exception e) {
            TMELog.e("BaseDialog", "onSystemUiVisibilityChange setHideBottomBar error : " + e.getMessage());
        }
    }

    /**
     * Activity 是否销毁
     */
    public static boolean isActivityDead(Context context) {
        // A null context counts as dead, so callers can use one check before touching UI.
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices rely on the isFinishing check
            // alone. Non-Activity contexts are never reported as dead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity != null
                    && activity.isDestroyed()) {
                return true;
            }
            if (null != activity && activity.isFinishing()) {
                return true;
            }
        }
        return false;
    }

    public static void setCutOutMode(Window window) {
        // Cutout modes exist from API 28, so earlier versions return without changes.
        if (SystemConfig.SDK_INT < 28) {
            return;
        }
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams lp = window.getAttributes();
        // NEVER keeps window content out of the cutout area. The attributes must be set again on
        // the window for the change to take effect.
        lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_NEVER;
        window.setAttributes(lp);
    }
}
