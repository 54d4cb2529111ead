/*
 * Static wrappers over Android's Log that print only when the shared traceLevel is at or below the
 * message's priority; a null message prints as "null".
 */
package com.rallaria.pandora.srp.util.log;

import android.util.Log;

/** The recorder's log, filtered by the trace level (Log.VERBOSE .. Log.ERROR; default Log.INFO). */
public final class LogUtil {
    /**
     * Compared against the Log constants; e.g. Log.WARN silences v and i but keeps w and e.
     */
    private static int traceLevel = Log.INFO;

    private LogUtil() {}

    /**
     * Any int is accepted; a value above Log.ERROR silences all output.
     */
    public static void setTraceLevel(int level) {
        traceLevel = level;
    }

    public static void v(String tag, String msg) {
        if (traceLevel <= Log.VERBOSE) Log.v(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (traceLevel <= Log.INFO) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (traceLevel <= Log.WARN) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (traceLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg, Throwable t) {
        if (traceLevel <= Log.ERROR) Log.e(tag, String.valueOf(msg), t);
    }
}
