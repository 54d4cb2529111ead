/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the SDK's log, through the host's logger when it gave one. */
package com.tencent.paysdk.log;

import com.tencent.paysdk.AuthSDK;

public final class VipAuthSDKLog {
    private VipAuthSDKLog() {
    }

    private static IAuthSDKLogApi log() {
        return AuthSDK.INSTANCE.getSdk() == null ? null : AuthSDK.INSTANCE.getSdk().implLog();
    }

    public static void i(String tag, String msg) {
        IAuthSDKLogApi log = log();
        if (log != null) log.i(tag, msg); else android.util.Log.i(tag, msg);
    }

    public static void e(String tag, String msg) {
        IAuthSDKLogApi log = log();
        if (log != null) log.e(tag, msg); else android.util.Log.e(tag, msg);
    }
}
