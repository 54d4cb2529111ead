/*
 * Static helpers for views: hit-rect tests in parent coordinates and measuring a view at its
 * natural size. Two helpers build ObjectAnimators that start at once and are returned to the
 * caller. A one-method callback type is used here and by ObjectPool.
 */
package com.tencent.tmes.danmu.util;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import android.view.View;

import com.tencent.tme.tools.DeviceUtils;

public class ViewExt {

    public static boolean isOverlapping(View view1, View view2, int safeGap) {
        if (view1 == null || view2 == null) {
            return false;
        }
        Rect rect1 = new Rect();
        view1.getHitRect(rect1);

        Rect rect2 = new Rect();
        view2.getHitRect(rect2);
        // Trims half the gap from view1's right edge and half from view2's left, so with view1
        // left of view2 an overlap counts only when it exceeds the gap. Example: view1 0..100,
        // view2 90..200 and safeGap 10 give 0..95 and 95..200, which do not intersect.
        int gap = safeGap / 2;
        rect1.right = rect1.right - gap;
        rect2.left = rect2.left + gap;
        return Rect.intersects(rect1, rect2);
    }

    public static boolean isPointInView(View view, int x, int y) {
        if (view == null) {
            return false;
        }
        Rect rect = new Rect();
        view.getHitRect(rect);
        return rect.contains(x, y);
    }

    public static void measureSelf(View view) {
        // UNSPECIFIED on both axes lets the view report whatever size it wants; read it afterwards
        // from getMeasuredWidth and getMeasuredHeight.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,  View.MeasureSpec.UNSPECIFIED));
    }

    public interface Callback<IN, OUT> {
        OUT onCallback(IN in);
    }

    public static ObjectAnimator shakeAnimator(View view) {
        int delta = DeviceUtils.dip2px(view.getContext(), 1.0F);
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "translationY",
                view.getTranslationY(),
                view.getTranslationY() - delta,
                view.getTranslationY() + delta,
                view.getTranslationY());
        // With two repeats in reverse, the 50 ms run plays forward, backward, forward, about 150
        // ms in all. It moves the view 1 dp up and down around where it started.
        oa.setRepeatMode(ObjectAnimator.REVERSE);
        oa.setRepeatCount(2);
        oa.setDuration(50);
        oa.start();
        return oa;
    }

    public static ObjectAnimator alphaHideAnimator(View view, long duration, Callback<ObjectAnimator, Void> onAnimatorEnd) {
        ObjectAnimator oa = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 0);

        oa.setRepeatMode(ObjectAnimator.REVERSE);
        oa.setRepeatCount(0);
        oa.setDuration(duration);
        oa.addListener(new SampleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // ObjectAnimator also calls onAnimationEnd after a cancel, so the callback fires
                // then too.
                if (onAnimatorEnd != null) {
                    onAnimatorEnd.onCallback(oa);
                }
            }
        });
        oa.start();
        return oa;
    }
}
