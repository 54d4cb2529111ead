/*
 * Forwards messages from page script to the manager, tagged with the identifier of the web view
 * that owns this bridge.
 */
package com.tencent.letsgo.moeweb;

import android.webkit.JavascriptInterface;

public class MoeJavaScriptInterface {
    private String mIdentifier;

    public MoeJavaScriptInterface(String identifier) {
        mIdentifier = identifier;
    }

    @JavascriptInterface
    public void send(String data) {
        MoeWebViewManager.send(mIdentifier, data);
    }
}
