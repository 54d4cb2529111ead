package com.tencent.tme.apngplayer;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;

import com.tencent.tme.apngplayer.assist.ApngListener;

/**
 * Stand-in for the APNG add-on (not served): shows the image's first frame. start() and stop() tell the listener
 * that the animation started and ended; no further frames are decoded.
 */
public class ApngDrawable extends BitmapDrawable implements Animatable {
    private final ApngListener listener;
    private boolean running;
    private boolean showLastFrameOnStop;
    private int numPlays;

    public ApngDrawable(Resources res, Bitmap bitmap, ApngListener listener) {
        super(res, bitmap);
        this.listener = listener;
    }

    public void setShowLastFrameOnStop(boolean show) {
        showLastFrameOnStop = show;
    }

    public void setNumPlays(int numPlays) {
        this.numPlays = numPlays;
    }

    public int getNumPlays() {
        return numPlays;
    }

    @Override
    public void start() {
        if (running) {
            return;
        }
        running = true;
        if (listener != null) {
            listener.onAnimationStart(this);
        }
    }

    @Override
    public void stop() {
        if (!running) {
            return;
        }
        running = false;
        if (listener != null) {
            listener.onAnimationEnd(this);
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    // the image room's cover reads the frame's size from it
    public Bitmap getBaseBitmap() {
        return getBitmap();
    }

    // the page host's APNG view stops the drawable it shows.
    /** The APNG drawable an image view shows, or null. */
    public static ApngDrawable getFromView(android.widget.ImageView view) {
        android.graphics.drawable.Drawable drawable = view == null ? null : view.getDrawable();
        return drawable instanceof ApngDrawable ? (ApngDrawable) drawable : null;
    }
}
