/*
 * Declares one static native method, implemented through JNI, taking action, flag, message, code
 * and URL.
 */
package com.tencent.letsgo;

public class ShareNative {
    public static native void onShareCallback(String action, boolean chunked, String message, int code, String targetUrl);
}
