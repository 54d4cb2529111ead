// Stand-in for Glide's com.bumptech.glide.load.Transformation, reduced to the plain value: the stand-in has no
// Resource wrapper, so a transformation maps a decoded value to the one shown at the target size.
package com.bumptech.glide.load;

import android.content.Context;

public interface Transformation<T> {
    T transform(Context context, T toTransform, int outWidth, int outHeight);
}
