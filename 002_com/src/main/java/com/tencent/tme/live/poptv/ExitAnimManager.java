/*
 * Plays a 700 ms exit animation across two views. The root view fades to fully transparent. At the
 * same time the background view fades to 0.1 alpha, shrinks to 5% scale and slides up and to the
 * left by a quarter of the screen width and height. startExitAnimation builds one AnimatorSet and
 * keeps it in curAnim, so curAnim being non-null is what isAnimRunning reports. When the set ends,
 * the views are pinned to their end values and the listener set through setExitAnimFinishListener
 * is called.
 */
package com.tencent.tme.live.poptv;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;

import com.tencent.tme.tools.DeviceUtils;

public class ExitAnimManager {
    private static final String TAG = "ExitAnimManager";

    // view
    private View mRootView;
    /**
     * Taken from the root view and used only to read the screen size when the animation starts.
     */
    private Context mContext;


    //动画
    private int exitDuration = 700;
    /**
     * The from-values are the views' normal state and the to-values are where the background ends;
     * toXDelta and toYDelta are recomputed on every start.
     */
    private float fromAlpha = 1, toAlpha = 0.1f;
    private float fromScaleX = 1, toScaleX = 0.05f, fromScaleY = 1, toScaleY = 0.05f;
    private float fromXDelta = 0, toXDelta = 0;
    private float fromYDelta = 0, toYDelta = -1;
    private View mBackgroundView;
    /**
     * Set right after start and cleared by the end or cancel callback, so it is non-null only
     * while an animation is in flight.
     */
    private AnimatorSet curAnim = null;


    public interface ExitAnimFinishListener {
        void onFinish();
    }

    private ExitAnimFinishListener mExitAnimFinishListener = null;

    public ExitAnimManager(View rootView, View backgroundView) {
        mRootView = rootView;
        mBackgroundView = backgroundView;
        mContext = mRootView.getContext();
    }

    /**
     * Writes the end values straight onto the view, so the background stays shrunk and faded once
     * the animators stop driving it.
     */
    private void setTargetState(View view) {
        view.setAlpha(toAlpha);
        view.setScaleX(toScaleX);
        view.setScaleY(toScaleY);
        view.setTranslationX(toXDelta);
        view.setTranslationY(toYDelta);
    }

    public boolean isAnimRunning() {
        return curAnim != null;
    }

    /**
     * Android's cancel sends onAnimationCancel followed by onAnimationEnd, so a cancelled exit
     * still pins the end state and notifies the listener.
     */
    public void cancelRunningAnim() {
        if (!isAnimRunning()) {
            curAnim = null;
            return;
        }
        if (curAnim != null) {
            curAnim.cancel();
        }
        curAnim = null;
    }

    /**
     * Does nothing when no listener is registered.
     */
    public void doFinish() {
        if (mExitAnimFinishListener != null) {
            mExitAnimFinishListener.onFinish();
        }
    }
    public void setExitAnimFinishListener(ExitAnimFinishListener exitAnimFinishListener) {
        mExitAnimFinishListener = exitAnimFinishListener;
    }

    public void startExitAnimation() {
        // On a 1080x1920 screen this gives toXDelta = -270 and toYDelta = -480 pixels.
        toXDelta = -DeviceUtils.getScreenWidth(mContext) * 1.0F / 4;
        toYDelta = -DeviceUtils.getScreenHeight(mContext) * 1.0F / 4;

        // The root view goes all the way to 0, not to toAlpha, so only the background is left
        // faintly visible.
        ObjectAnimator alpha = ObjectAnimator.ofFloat(null, "alpha", fromAlpha, 0);
        alpha.setTarget(mRootView);

        ObjectAnimator containalpha = ObjectAnimator.ofFloat(null, "alpha", fromAlpha, toAlpha);
        containalpha.setTarget(mBackgroundView);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(null, "scaleX", fromScaleX, toScaleX);
        scaleX.setTarget(mBackgroundView);

        ObjectAnimator scaleY = ObjectAnimator.ofFloat(null, "scaleY", fromScaleY, toScaleY);
        scaleY.setTarget(mBackgroundView);

        ObjectAnimator translateX = ObjectAnimator.ofFloat(null, "translationX", fromXDelta, toXDelta);
        translateX.setTarget(mBackgroundView);

        ObjectAnimator translateY = ObjectAnimator.ofFloat(null, "translationY", fromYDelta, toYDelta);
        translateY.setTarget(mBackgroundView);

        AnimatorSet animatorSet = new AnimatorSet();
        // All six animators run in parallel, and the set applies the same 700 ms duration to each
        // of them.
        animatorSet.playTogether(alpha, containalpha, scaleX, scaleY, translateX, translateY);
        animatorSet.setDuration(exitDuration);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }
            @Override
            public void onAnimationEnd(Animator animation) {
                // Views are pinned before the listener runs, and curAnim is cleared only
                // afterwards, so isAnimRunning is still true inside onFinish.
                setTargetState(mBackgroundView);
                mRootView.setAlpha(0f);
                doFinish();
                curAnim = null;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                curAnim = null;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        animatorSet.start();
        // Stored so cancelRunningAnim can reach the set.
        curAnim = animatorSet;
    }
}
