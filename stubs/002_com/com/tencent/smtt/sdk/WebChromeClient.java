/*
 * Stand-in for the maker's X5 web SDK (not served): a web view's browser-UI events (defaults as the
 * system's).
 */
package com.tencent.smtt.sdk;

import com.tencent.smtt.export.external.interfaces.JsResult;

public class WebChromeClient {
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        return false;
    }
}
