/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): runs the SDK's callbacks on the main thread. */
package com.tencent.paysdk.util;

import android.os.Handler;
import android.os.Looper;

public final class AuthSDKUIHandlerUtil {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());

    private AuthSDKUIHandlerUtil() {
    }

    public static void post(Runnable runnable) {
        HANDLER.post(runnable);
    }
}
