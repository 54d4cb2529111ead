package com.tencent.tmes.tkuikly.utils;

import com.tencent.tme.log.TMELog;

/**
 * The page host's log: every level goes to the SDK's log ({@link TMELog}) under the caller's tag.
 */
public class KTLog {
    public static void d(String tag, String msg) {
        TMELog.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        TMELog.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        TMELog.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        TMELog.e(tag, msg);
    }
}
