// Not a Glide class: the project's own bitmap transformation, placed in Glide's package by its users
// (SingleTipsView). Written here beside the Glide stand-in whose Transformation it implements. It fits the
// picture inside the target size, keeping its aspect ratio.
package com.bumptech.glide.load.resource.bitmap;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

public class ImageTransform implements Transformation<Bitmap> {
    @Override
    public Bitmap transform(Context context, Bitmap toTransform, int outWidth, int outHeight) {
        float scale = Math.min(outWidth / (float) toTransform.getWidth(), outHeight / (float) toTransform.getHeight());
        int w = Math.max(1, Math.round(toTransform.getWidth() * scale));
        int h = Math.max(1, Math.round(toTransform.getHeight() * scale));
        if (w == toTransform.getWidth() && h == toTransform.getHeight()) {
            return toTransform;
        }
        return Bitmap.createScaledBitmap(toTransform, w, h, true);
    }
}
