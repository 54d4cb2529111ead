// Stand-in for Glide's com.bumptech.glide.request.RequestOptions: carries one bitmap transformation.
package com.bumptech.glide.request;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Transformation;

/**
 * Holds only one transformation, while Glide's RequestOptions also sets placeholders, caching and
 * sizes.
 */
public class RequestOptions {
    private final Transformation<Bitmap> transformation;

    private RequestOptions(Transformation<Bitmap> transformation) {
        this.transformation = transformation;
    }

    public static RequestOptions bitmapTransform(Transformation<Bitmap> transformation) {
        return new RequestOptions(transformation);
    }

    public Transformation<Bitmap> transformation() {
        return transformation;
    }
}
