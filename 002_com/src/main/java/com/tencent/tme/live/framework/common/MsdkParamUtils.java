/*
 * Asks the host engine for fresh tickets by publishing a requestTickets event on the
 * callHostEngine channel. The msdkTokenFetchInterval config, in seconds, throttles how often this
 * happens.
 */
package com.tencent.tme.live.framework.common;

import com.tencent.tme.live.framework.model.GlobalConfig;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.log.TMELog;

import org.json.JSONException;
import org.json.JSONObject;

public class MsdkParamUtils {
    private static final String TAG = "MsdkParamUtils";
    private static long lastRequestTicketsTimestamp = 0;

    public static void clear(){
        lastRequestTicketsTimestamp = 0;
    }

    private static boolean tooFast() {
        GlobalConfig config = Globals.getGlobalConfigSafe();
        // Seconds become milliseconds, e.g. 30 gives 30000; with the timestamp reset to 0 by
        // clear(), the next check passes.
        long interval = config.getSDKConfigs().msdkTokenFetchInterval * 1000;
        return (System.currentTimeMillis() - lastRequestTicketsTimestamp < interval);
    }

    public static void updateMsdkTickets(boolean forceReq) {
        if (!forceReq && tooFast()) {
            TMELog.i(TAG, "updateMsdkTickets too fast!!!");
            return;
        }
        // The time is stamped before publishing, so a failed publish still starts the throttle
        // window; forceReq skips the check but still restamps.
        lastRequestTicketsTimestamp = System.currentTimeMillis();

        try {
            JSONObject object = new JSONObject();
            object.putOpt("event", "requestTickets");
            NotifyEvent.publish("callHostEngine", object.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
