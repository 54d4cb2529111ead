/*
 * Stand-in for the maker's X5 web SDK (not served): the answer to a page's JavaScript dialog, on
 * the system web view's.
 */
package com.tencent.smtt.export.external.interfaces;

public class JsResult {
    private final android.webkit.JsResult result;

    public JsResult(android.webkit.JsResult result) {
        this.result = result;
    }

    public void cancel() {
        if (result != null) {
            result.cancel();
        }
    }

    public void confirm() {
        if (result != null) {
            result.confirm();
        }
    }
}
