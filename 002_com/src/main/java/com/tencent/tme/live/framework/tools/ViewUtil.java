/*
 * Scales a view group uniformly so that a design of fixed size fits inside the screen.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.view.ViewGroup;

import com.tencent.tme.tools.DeviceUtils;

public class ViewUtil {
    /**
     * Scales the view group so that a design of the given size fits the screen.
     */
    public static void fitToScreen(ViewGroup viewGroup, int designWidth, int designHeight) {
        if (viewGroup != null) {
            try {
                Context context = viewGroup.getContext();
                int screenWidth = DeviceUtils.getScreenWidth(context);
                int screenHeight = DeviceUtils.getScreenHeight(context);
                // Any zero size leaves the scale unchanged and avoids division by zero.
                if (designWidth == 0 || designHeight == 0 || screenWidth == 0 || screenHeight == 0) {
                    return;
                }
                // 设计稿宽高比
                float designRatio = 1.0f * designWidth / designHeight;
                // 屏幕宽高比
                float screenRatio = 1.0f * screenWidth / screenHeight;
                float ratio;
                // A design wider than the screen is limited by screen width and any other by
                // height, so the whole design stays visible. A 1080x1920 design on a 1080x2400
                // screen has ratio 0.5625 against 0.45, giving scale 1080/1080 = 1.0.
                if (designRatio > screenRatio) {
                    ratio = 1.0f * screenWidth / designWidth;
                } else {
                    ratio = 1.0f * screenHeight / designHeight;
                }
                viewGroup.setScaleX(ratio);
                viewGroup.setScaleY(ratio);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
