/*
 * Static entry point the host uses to open, show, hide, close, script and snapshot web views. It
 * hands view work to one shared root and sends results back through listeners the host registers.
 * Call order matters: onCreate stores the activity, init passes it to the root, and only then may
 * URLs be opened. The activity and all three listeners are held weakly, so the host must keep its
 * own references or results are silently dropped. Load and snapshot results reach listeners on the
 * UI thread, while page messages arrive on the bridge thread.
 */
package com.tencent.letsgo.moeweb;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

public class MoeWebViewManager {
    private static final String TAG = "MoeWebViewManager";

    private static MoeMultiWebViewRoot WEBVIEW_ROOT = new MoeMultiWebViewRoot();

    private static WeakReference<Activity> REFERENCE_ACTIVITY;

    private static WeakReference<MoeWebViewSendCallback> WEB_SEND_CALLBACK;
    private static WeakReference<MoeWebViewLoadCallback> WEB_LOAD_CALLBACK;
    private static WeakReference<MoeWebTakePhotoCallback> WEB_TAKE_PHOTO_CALLBACK;

    public static void changeVisibility(String identifier, boolean isVisible) {
        if (isVisible) {
            WEBVIEW_ROOT.show(identifier);
        } else {
            WEBVIEW_ROOT.hide(identifier);
        }
    }

    public static void close(String identifier) {
        Log.i(TAG, "close identifier = " + identifier);
        WEBVIEW_ROOT.close(identifier);
    }

    /**
     * Prefixes the script with javascript: and runs it in the named view; the returned value is
     * only logged.
     */
    public static void executeJs(final String identifier, String jsStr) {
        Log.i(TAG, "executeJs identifier = " + identifier);

        WEBVIEW_ROOT.evaluateJavascript("javascript:" + jsStr, identifier, new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String msg) {
                handleExecuteJsResult(identifier, msg);
            }
        });
    }

    private static void handleExecuteJsResult(String identifier, String msg) {
        Log.i(TAG, "handleExecuteJsResult identifier = " + identifier + " result = " + msg);
    }

    public static void handleLoadResult(String identifier, int errCode, String errMsg, String url) {
        Log.i(TAG, "handleLoadResult identifier = " + identifier + " resultCode = " + errCode + " resultMsg = " + errMsg + " url = " + url);
        if (WEB_LOAD_CALLBACK != null) {
            MoeWebViewLoadCallback loadCallback = WEB_LOAD_CALLBACK.get();
            if (loadCallback != null) {
                loadCallback.onLoadResult(identifier, errCode, errMsg, url);
            }
        }
    }

    public static void handleTakePhotoResult(String identifier, boolean isSuccess, String picPath) {
        Log.i(TAG, "handleTakePhotoResult result = " + isSuccess + " picPath = " + picPath);
        if (WEB_TAKE_PHOTO_CALLBACK != null) {
            MoeWebTakePhotoCallback takePhotoCallback = WEB_TAKE_PHOTO_CALLBACK.get();
            if (takePhotoCallback != null) {
                takePhotoCallback.onTakePhotoCallback(identifier, isSuccess, picPath);
            }
        }
    }

    public static void hide(String identifier) {
        WEBVIEW_ROOT.hide(identifier);
    }

    /**
     * Does nothing unless onCreate ran first and that activity is still alive.
     */
    public static void init() {
        if (REFERENCE_ACTIVITY != null) {
            Activity activity = REFERENCE_ACTIVITY.get();
            if (activity != null) {
                WEBVIEW_ROOT.init(activity);
            }
        }
    }

    /**
     * The activity must forward its results here for page file pickers to finish.
     */
    public static void onActivityResult(int requestCode, int resultCode, Intent intent) {
        WEBVIEW_ROOT.onActivityResult(requestCode, resultCode, intent);
    }

    public static void onCreate(Activity activity) {
        REFERENCE_ACTIVITY = new WeakReference<Activity>(activity);
    }

    /**
     * The returned identifier is what later calls use; the view appears shortly after, on the UI
     * thread.
     */
    public static String openUrl(String url) {
        return WEBVIEW_ROOT.loadUrl(url);
    }

    public static String preOpenUrl(String url) {
        return WEBVIEW_ROOT.preOpenUrl(url);
    }

    /**
     * If no listener is registered, or it has been collected, the message is lost.
     */
    public static void send(String identifier, String data) {
        Log.i(TAG, "send identifier = " + identifier);

        if (WEB_SEND_CALLBACK != null) {
            MoeWebViewSendCallback sendCallback = WEB_SEND_CALLBACK.get();
            if (sendCallback != null) {
                sendCallback.onSend(identifier, data);
            }
        }
    }

    /**
     * Applies to every web view in the process; true enables remote inspection.
     */
    public static void setDebuggable(boolean debuggable) {
        WebView.setWebContentsDebuggingEnabled(debuggable);
    }

    /**
     * Each setter replaces any previous listener of its kind.
     */
    public static void setWebLoadCallback(MoeWebViewLoadCallback resultCallback) {
        WEB_LOAD_CALLBACK = new WeakReference<MoeWebViewLoadCallback>(resultCallback);
    }

    public static void setWebSendCallback(MoeWebViewSendCallback sendCallback) {
        WEB_SEND_CALLBACK = new WeakReference<MoeWebViewSendCallback>(sendCallback);
    }

    public static void setWebTakePhotoCallback(MoeWebTakePhotoCallback takePhotoCallback) {
        WEB_TAKE_PHOTO_CALLBACK = new WeakReference<MoeWebTakePhotoCallback>(takePhotoCallback);
    }

    public static void show(String identifier) {
        WEBVIEW_ROOT.show(identifier);
    }

    public static void takePhoto(String identifier) {
        WEBVIEW_ROOT.takePhoto(identifier);
    }
}
