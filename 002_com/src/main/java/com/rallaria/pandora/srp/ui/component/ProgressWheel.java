/*
 * Draws a white 4 px arc inside the view that starts at the top and sweeps clockwise by progress
 * degrees; setProgress stores the value and calls invalidate to redraw.
 */
package com.rallaria.pandora.srp.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/** A ring filled clockwise by the progress in degrees (0..360). */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4f);
        paint.setColor(Color.WHITE);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The 2 px inset is half the stroke width, so the stroke stays inside the view.
        bounds.set(2f, 2f, getWidth() - 2f, getHeight() - 2f);
        // -90 degrees starts at 12 o'clock, and progress is used directly as the sweep: 90 fills a
        // quarter, and 360 or more draws the full ring.
        canvas.drawArc(bounds, -90f, progress, false, paint);
    }
}
