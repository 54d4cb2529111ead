/*
 * Prefixes each message with its tag and "# " and writes it through one shared Logger. The i
 * methods log at warn level; the three-argument i keeps only the throwable's message, while the
 * three-argument e passes the throwable itself.
 */
package com.tencent.letsgo.webview.util;

import com.evrivel.ue4.Logger;

public class LetsGoWebViewLogger {
    private static final Logger sLogger =new Logger("UE4", "LetsGoWebViewLogger");

    public static void d(String tag, String content) {
        sLogger.debug(tag + "# " + content);
    }

    public static void i(String tag, String content) {
        sLogger.warn(tag + "# " + content);
    }

    public static void e(String tag, String content) {
        sLogger.error(tag + "# " + content);
    }

    public static void i(String tag, String content, Throwable e) {
        sLogger.warn(tag + "# " + content + "  " + e.getMessage());
    }

    public static void e(String tag, String content, Throwable e) {
        sLogger.error(tag + "# " + content, e);
    }
}
