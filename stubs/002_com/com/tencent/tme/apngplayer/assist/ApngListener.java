package com.tencent.tme.apngplayer.assist;

import android.view.View;

import com.tencent.tme.apngplayer.ApngDrawable;

/** Stand-in for the APNG add-on (not served): callbacks of a load and of the animation; each does nothing here. */
public class ApngListener {
    public void onAnimationStart(ApngDrawable drawable) {
    }

    public void onAnimationEnd(ApngDrawable drawable) {
    }

    public void onAnimationRepeat(ApngDrawable drawable) {
    }

    public void onLoadFinish(boolean isApng, String path, View view) {
    }
}
