/*
 * Static entry points that forward commands and the context to the shared HostAPIWrapper, logging
 * the code each command returns.
 */
package com.tencent.tme.live.std.api;

import android.content.Context;

import com.tencent.tme.log.TMELog;

public class TMESLiveSDKManager {
    private final static String TAG = "TMESSDKManager";

    public static long sendCommand(String event,String param) {
        long code = HostAPIWrapper.getInstance().sendCommand(event,param);
        TMELog.i(TAG, "sendCommand event:" + event + ",code:" + code);
        return code;
    }

    public static void setContext(Context context) {
        HostAPIWrapper.getInstance().setContext(context);
    }
}
