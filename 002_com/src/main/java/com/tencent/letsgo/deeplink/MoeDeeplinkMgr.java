/*
 * Forwards the data URI of a launching or re-delivered intent to native code as a string. Both
 * lifecycle entry points share processUrlData, which drops intents whose URI is null or empty.
 */
package com.tencent.letsgo.deeplink;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

public class MoeDeeplinkMgr {
    private static final String TAG = "MoeDeeplinkMgr";
    public static void onCreate(Intent intent) {
        Log.i(TAG, "onCreate");
        processUrlData(intent);
    }

    public static void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent");
        processUrlData(intent);
    }

    private static void processUrlData(Intent intent) {
        Uri uri = intent.getData();
        if (uri == null || TextUtils.isEmpty(uri.toString())) {
            Log.i(TAG, "processUrlData uri is null or empty");
            return;
        }
        nativeProcessDeeplink(uri.toString());
    }

    public static native void nativeProcessDeeplink(String uri);

}
