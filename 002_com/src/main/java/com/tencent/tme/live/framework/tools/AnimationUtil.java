/*
 * Builds vertical slide animations by a view's own height: each public method picks the start and
 * end offsets for slide, where 1 is one height below and -1 one height above.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/** Slide-in and slide-out of a panel at the bottom or the top of the screen. */
public class AnimationUtil {
    private static final long DURATION_MS = 300;

    public static Animation bottomIn(Context context) {
        return slide(1f, 0f, null);
    }

    public static Animation bottomOut(Context context, Animation.AnimationListener listener) {
        return slide(0f, 1f, listener);
    }

    public static Animation topIn(Context context) {
        return slide(-1f, 0f, null);
    }

    public static Animation topOut(Context context, Animation.AnimationListener listener) {
        return slide(0f, -1f, listener);
    }

    /**
     * Offsets are fractions of the view's height; fill-after keeps the view at the end offset, so
     * after an out slide it stays moved away until animated back.
     */
    private static Animation slide(float fromY, float toY, Animation.AnimationListener listener) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION_MS);
        animation.setFillAfter(true);
        if (listener != null) {
            animation.setAnimationListener(listener);
        }
        return animation;
    }
}
