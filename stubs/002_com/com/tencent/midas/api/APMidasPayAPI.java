/*
 * Stand-in for the maker's Midas payment SDK's H5 hooks (a billing service, not rebuilt): it
 * injects nothing into the page and handles no payment alert, so every page stays unpaid.
 */
package com.tencent.midas.api;

import android.app.Activity;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.WebView;

public class APMidasPayAPI {
    public static void h5PayInitX5(Activity activity, WebView webView) {
        System.out.println("midas: h5PayInitX5 (no payment bridge: unpaid)");
    }

    /** 0 would mean that the payment SDK handled the alert; this stand-in never does. */
    public static int h5PayHookX5(Activity activity, WebView webView, String url, String message, JsResult result) {
        return -1;
    }
}
