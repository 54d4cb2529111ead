/*
 * Dialog for a web page at the given URL, created through CommonDialog with the flag true.
 */
package com.tencent.tme.live.framework.view.base;

import android.content.Context;

/**
 * 背景跳转h5页面类
 */

public class BgWebDialog extends CommonDialog {

    private static final String TAG = "NativeH5Dialog";

    public BgWebDialog(Context context, String url){
        super(context, url,true);
    }
}
