/*
 * Static helpers that write debug, info and error messages to the Android log under one fixed tag;
 * the format overload runs String.format before logging.
 */
package com.belmeno.mgpa.deviceid.utils;

import android.util.Log;

/**
 * The device-ID getters' log.
 */
public class LogUtil {
    private static final String TAG = "MGPA_DeviceId";

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void print(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg, Throwable t) {
        Log.e(TAG, msg, t);
    }
}
