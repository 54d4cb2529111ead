package com.tencent.tmes.danmu.util;

import android.animation.Animator;

/** An animator listener that does nothing, for subclasses that need one or two of its methods. */
public class SampleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
