/*
 * Opens a CommonDialog for the given URL, always passing false as its third argument.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;

public class WebDialog extends CommonDialog {

    private static final String TAG = "NativeH5Dialog";

    public WebDialog(Context context, String url) {
        super(context, url, false);
    }
}
