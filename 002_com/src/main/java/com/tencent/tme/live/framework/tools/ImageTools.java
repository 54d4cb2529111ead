/*
 * Builds bitmaps from a source bitmap: toRoundCorner paints the source through a BitmapShader into
 * a rounded rect and may stroke its edge, and centerCrop scales and then cuts the middle to an
 * exact size. The two-argument toRoundCorner is the case without a stroke.
 */
package com.tencent.tme.live.framework.tools;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class ImageTools {
    public static Bitmap toRoundCorner(Bitmap src, int radius) {
        return toRoundCorner(src, radius, 0, 0);
    }

    /** The bitmap with rounded corners of the given radius, and a stroke of the given width and colour (0: none). */
    public static Bitmap toRoundCorner(Bitmap src, int radius, int strokeWidth, int strokeColor) {
        if (src == null) {
            return null;
        }
        Bitmap out = Bitmap.createBitmap(src.getWidth(), src.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(src, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The rect is inset by half the stroke width so the stroke, centred on the edge, stays
        // inside the bitmap; e.g. width 4 insets 2 px on each side.
        float half = strokeWidth / 2f;
        RectF rect = new RectF(half, half, src.getWidth() - half, src.getHeight() - half);
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (strokeWidth > 0) {
            Paint stroke = new Paint(Paint.ANTI_ALIAS_FLAG);
            stroke.setStyle(Paint.Style.STROKE);
            stroke.setStrokeWidth(strokeWidth);
            stroke.setColor(strokeColor);
            canvas.drawRoundRect(rect, radius, radius, stroke);
        }
        return out;
    }

    /** Scales the bitmap to cover width x height and cuts the middle out; null for a missing bitmap or size. */
    public static Bitmap centerCrop(Bitmap src, int width, int height) {
        if (src == null || width <= 0 || height <= 0 || src.getWidth() <= 0 || src.getHeight() <= 0) {
            return null;
        }
        // The larger ratio makes the scaled image cover both sides; e.g. 200x100 into 50x50 gives
        // scale 0.5, a 100x50 bitmap, and a crop at (25, 0).
        float scale = Math.max((float) width / src.getWidth(), (float) height / src.getHeight());
        // Math.max keeps rounding from leaving a side one pixel short of the target, which would
        // make the crop run past the bitmap.
        int scaledW = Math.max(width, Math.round(src.getWidth() * scale));
        int scaledH = Math.max(height, Math.round(src.getHeight() * scale));
        Bitmap scaled = Bitmap.createScaledBitmap(src, scaledW, scaledH, true);
        return Bitmap.createBitmap(scaled, (scaledW - width) / 2, (scaledH - height) / 2, width, height);
    }
}
