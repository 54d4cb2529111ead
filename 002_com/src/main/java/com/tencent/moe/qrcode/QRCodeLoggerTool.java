package com.tencent.moe.qrcode;

import com.tencent.moe.common.utils.NativeLog;

/**
 * The QR-code tools' log, written to the native side's log.
 */
public class QRCodeLoggerTool {
    public static void i(String tag, String msg) {
        NativeLog.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        NativeLog.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable t) {
        NativeLog.e(tag, msg, t);
    }
}
