/*
 * Stand-in for the maker's GCloud SDK (not served): its initialisation, which the background
 * download needs first.
 */
package com.tencent.gcloud;

import android.content.Context;

public class GCloud {
    public static final GCloud Instance = new GCloud();
    public boolean initialize(Context context) {
        return context != null;
    }
}
