// Stand-in for Glide's com.bumptech.glide.Glide (the image loader; served only as an AAR whose androidx
// dependencies are not served here). Only the entry point the project calls.
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
