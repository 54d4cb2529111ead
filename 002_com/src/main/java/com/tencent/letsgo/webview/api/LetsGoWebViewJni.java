/*
 * Bridges native code and the web view layer. openWebViewPage hands a page request to
 * LetsGoWebViewUtils on the main thread, and notifyWebViewClosed forwards a close event back to
 * native code and returns its result.
 */
package com.tencent.letsgo.webview.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.evrivel.ue4.UE4;
import com.tencent.letsgo.webview.util.LetsGoWebViewLogger;
import com.tencent.letsgo.webview.util.LetsGoWebViewUtils;

public class LetsGoWebViewJni {

    private static final String TAG = "LetsGoWebViewJni";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Posting to the main-looper handler makes the page open on the main thread, whatever thread
     * calls this. An empty url is dropped after the log line.
     */
    static public void openWebViewPage(final String url,  final String cookies, final boolean enableMidasApi, final String envName) {
        // Cookie values are masked so they never reach the log
        LetsGoWebViewLogger.i(TAG, "JNI openWebViewPage - " + url + ", " + (TextUtils.isEmpty(cookies) ? "" : "***") + ", " + enableMidasApi + ", " + envName);
        if(!TextUtils.isEmpty(url)) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    LetsGoWebViewUtils.INSTANCE.openWebPage(UE4.getContext(), url, cookies, enableMidasApi, envName);
                }
            });
        }
    }

    /**
     * Returns the native call's int unchanged; the native method must be registered before this
     * runs, or the call fails with UnsatisfiedLinkError.
     */
    static public int notifyWebViewClosed(String url, String eventName) {
        LetsGoWebViewLogger.e(TAG, "notifyWebViewClosed, url= " + url + ", msg = " + eventName);
        int result = nativeNotifyWebViewClosed(url, eventName);
        LetsGoWebViewLogger.i(TAG, "notifyWebViewClosed --- END");
        return result;
    }

    static private native int nativeNotifyWebViewClosed(String url, String eventName);
}
