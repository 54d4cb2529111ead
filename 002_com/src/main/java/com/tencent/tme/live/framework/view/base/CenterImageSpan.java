/*
 * ImageSpan that centers its drawable vertically in the line and sets font metrics so that the
 * line height fits the drawable. When it has a context, it also widens itself near the right
 * screen edge.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.tencent.tme.tools.DeviceUtils;

/**
 * ImageSpan that draws its drawable vertically centered in the line
 */

public class CenterImageSpan extends ImageSpan {
    /**
     * Null unless the two-argument constructor is used; only then does getSize add edge padding.
     */
    private Context mContext;

    public CenterImageSpan(Drawable drawable) {
        super(drawable);
    }

    public CenterImageSpan(Drawable drawable, Context context) {
        super(drawable);
        mContext = context;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top,
                     int y, int bottom, Paint paint) {
        try {
            Drawable drawable = getDrawable();
            if (drawable instanceof BitmapDrawable) {
                Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
                // A null or recycled bitmap is skipped, because drawing a recycled bitmap throws.
                if (bitmap == null) {
                    return;
                }

                if (bitmap.isRecycled()) {
                    return;
                }

            }
            if (drawable != null) {
                canvas.save();
                // The bottom of the bounds is taken as the drawable's height. Example: top 0,
                // bottom 40 and height 20 give transY 10.
                int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }


    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable d = getDrawable();

        if (d != null) {
            Rect rect = d.getBounds();
            if (fm != null) {
                Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                int fontHeight = fmPaint.bottom - fmPaint.top;
                int drHeight1 = rect.bottom - rect.top;
                // The metrics split the drawable height around the baseline. Example: font height
                // 40 and drawable height 60 give top 20 and bottom 40, so ascent -40 and descent
                // 20 span 60, the drawable's height.
                int top = drHeight1 / 2 - fontHeight / 4;
                int bottom = drHeight1 / 2 + fontHeight / 4;
                fm.ascent = -bottom;
                fm.top = -bottom;
                fm.bottom = top;
                fm.descent = top;

            }
            if (mContext != null) {
                // add extra width when the span would reach the screen edge
                float textWidth = paint.measureText(text, 0, start);
                // The text before start is measured from the beginning of the whole text and
                // compared with the first value of getScreenSize. Example: screen 1080, text 1000
                // and drawable 80 give 1095, which reaches the edge, so the width returned is 100.
                float lastWidth = textWidth + rect.right + 15f;
                int[] size = DeviceUtils.getScreenSize(mContext);
                if (lastWidth >= size[0]) {
                    return rect.right + 20;
                }
            }
            return rect.right;
        }
        return 0;
    }

}
