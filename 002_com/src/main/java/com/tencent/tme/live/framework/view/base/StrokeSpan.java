/*
 * Text span that draws its characters with an outline in one color and a fill in another.
 */
package com.tencent.tme.live.framework.view.base;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.style.ReplacementSpan;

public class StrokeSpan extends ReplacementSpan {
    private int textColor;
    private int strokeColor;
    private float strokeWidth;

    public StrokeSpan(int textColor, int strokeColor, float strokeWidth) {
        this.textColor = textColor;
        this.strokeColor = strokeColor;
        this.strokeWidth = strokeWidth;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        // The outline is drawn first and the fill over it at the same spot, so the fill covers the
        // inner half of the stroke. Afterwards the shared paint is left in FILL style with the
        // text color.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(strokeColor);
        canvas.drawText(text, start, end, x, y, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        canvas.drawText(text, start, end, x, y, paint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        // Reports the plain text width for the given paint, rounded to whole pixels.
        return Math.round(paint.measureText(text, start, end));
    }
}
