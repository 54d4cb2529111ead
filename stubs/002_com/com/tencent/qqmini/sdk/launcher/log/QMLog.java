/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): its log, onto android.util.Log.
 */
package com.tencent.qqmini.sdk.launcher.log;

import android.util.Log;

public class QMLog {
    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
