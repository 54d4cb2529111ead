package com.tencent.zplan.qqmusic.util;

import android.util.Log;

/**
 * The log of the music sign-in, the scheme glue and the record module: one line per call, with the tag.
 */
public class LoggerTool {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        Log.e(tag, msg, t);
    }
}
