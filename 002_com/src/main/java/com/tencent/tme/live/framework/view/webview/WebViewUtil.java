package com.tencent.tme.live.framework.view.webview;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

/** From Android 9 two processes may not share a WebView data folder: a process other than the main one gets its own. */
public class WebViewUtil {
    public static void handleWebViewDir(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P || context == null) {
            return;
        }
        String process = Application.getProcessName();
        if (process != null && !process.equals(context.getPackageName())) {
            try {
                WebView.setDataDirectorySuffix(process);
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }
}
