/*
 * Stand-in for the maker's video player SDK (not served): its log, printed to the output and to Android's log.
 */
package com.tencent.superplayer.utils;

import android.util.Log;

public class LogUtil {
    public static void i(String tag, String msg) {
        System.out.println("I/" + tag + ": " + msg);
        Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        System.out.println("E/" + tag + ": " + msg);
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        System.out.println("E/" + tag + ": " + msg + t);
        Log.e(tag, msg, t);
    }
}
