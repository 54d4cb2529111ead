package com.tencent.tme.live.framework.view.webview;

import android.content.Context;

/**
 * Some systems lose the WebView package's resources in a plug-in context. The host of this program loads the
 * SDK in its own process, so there is nothing to add; the call stays for the hosts that need it.
 */
public class WebViewResourceHelper {
    public static void addChromeResourceIfNeeded(Context context) {
    }
}
