/*
 * A FrameLayout base that registers itself with Choreographer while attached to a window, so
 * doFrame runs once per display frame. Each frame it updates a frame counter and then hands the
 * frame to the onFrame hook for subclasses. When the display is enabled in a debug build, every
 * 30th frame turns the elapsed wall-clock time into a frames-per-second figure. That figure is
 * shown in a red TextView pinned to the bottom-left corner. Attaching posts the callback, each
 * doFrame re-posts it, and detaching removes it.
 */
package com.tencent.tmes.danmu;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Choreographer;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.tools.DeviceUtils;

public abstract class FPSFrameLayout extends FrameLayout implements Choreographer.FrameCallback {

    private final static String TAG = "astonyang|FPSFrameLayout";

    /**
     * Start of the current 30-frame window in milliseconds; it is reset whenever the display is
     * turned on, so the first reading does not include time spent hidden.
     */
    private long lastTime = System.currentTimeMillis();
    private float frameRate = 0;

    private boolean isFrameRateVisible = false;
    private TextView frameRateView = null;
    private int fpsCounter = 0;
    private OnClickListener onFpsViewClickListener = null;

    public FPSFrameLayout(Context context) {
        super(context);
        init();
    }

    public FPSFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FPSFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Does nothing unless the display is on. Example: 30 frames over 500 ms gives 1000 / 500 * 30
     * = 60 fps; over 1000 ms it gives 30 fps.
     */
    private void updateFrameRate() {
        if (!isFrameRateVisible) {
            return;
        }
        fpsCounter += 1;
        if (fpsCounter == 30) {
            fpsCounter = 0;
            long now = System.currentTimeMillis();
            long escapeTime = now - lastTime;
            lastTime = now;
            frameRate = 1000.0F / escapeTime * 30.0F;
            if (frameRateView != null) {
                // The space flag pads positive numbers, so 60 shows as "fps:  60.00 ".
                String frame = String.format(" % .2f ", frameRate);
                frameRateView.setText("fps:" + frame);
            }
        }
    }

    @Override
    public final void doFrame(long frameTimeNanos) {
        updateFrameRate();
        onFrame(frameTimeNanos);
        // Re-posting is required because a Choreographer callback fires only once; without it the
        // loop would stop after one frame.
        Choreographer.getInstance().postFrameCallback(this);
    }

    /**
     * Called by each constructor; frameRateView is still null at that point, so this only clears
     * the flag.
     */
    public void init() {
        setFrameRateVisible(false);
    }

    /**
     * Empty hook called on every frame after the counter update; subclasses override it to drive
     * per-frame work.
     */
    public void onFrame(long frameTimeNanos) {

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Choreographer.getInstance().postFrameCallback(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Choreographer.getInstance().removeFrameCallback(this);
    }

    public void setFrameRateVisible(Boolean isVisible) {
        // The display turns on only in debug builds; a true argument in other builds takes the
        // hide branch.
        if (isVisible && Configs.isDebug) {
            isFrameRateVisible = true;
            lastTime = System.currentTimeMillis();
            fpsCounter = 0;
            // The TextView is created once and reused on later calls.
            if (frameRateView != null) {
                frameRateView.setVisibility(View.VISIBLE);
                return;
            }
            frameRateView = new TextView(getContext());
            frameRateView.setTextColor(Color.RED);
            frameRateView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
            int hPadding = DeviceUtils.dip2px(getContext(), 20.0f);
            int vPadding = DeviceUtils.dip2px(getContext(), 20.0f);
            // Pads this layout itself, not the TextView, by 20 dp on every side, which insets the
            // counter and all other children.
            setPadding(hPadding, vPadding, hPadding, vPadding);
            frameRateView.setOnClickListener(v -> {
                if (onFpsViewClickListener != null) {
                    onFpsViewClickListener.onClick(v);
                }
            });
            frameRateView.setVisibility(View.VISIBLE);
            frameRateView.setBackgroundColor(Color.TRANSPARENT);

            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.BOTTOM | Gravity.LEFT;
            addView(frameRateView, lp);
        } else {
            isFrameRateVisible = false;
            if (frameRateView != null) {
                frameRateView.setVisibility(View.GONE);
            }
        }
    }

    public void setOnFpsViewClickListener(OnClickListener l) {
        this.onFpsViewClickListener = l;
    }
}
