/*
 * Turns a JSON string into a MinaMonitorConfig by reading an enabled flag, an interval and six
 * per-step check flags into the config's builder. It keeps no state of its own.
 */
package com.tencent.tme.live.framework.model;

import android.text.TextUtils;

import com.tencent.tme.biz.network.MinaMonitorConfig;
import com.tencent.tme.log.TMELog;

import org.json.JSONException;
import org.json.JSONObject;

public class ConnLifeMonitorInfo {

    /**
     * Fallback of 90000 used when the JSON has no "interval" key.
     */
    private static final int INTERVAL = 90 * 1000;

    public static MinaMonitorConfig parse(String str) {
        MinaMonitorConfig.Builder builder = MinaMonitorConfig.custom();
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonObject = new JSONObject(str);
                // Each flag is true unless its key holds an int other than 1, so a missing key
                // means on. For example, {"enabled":0} turns monitoring off while interval stays
                // 90000 and all six checks stay on.
                boolean enableMonitor = 1 == jsonObject.optInt("enabled", 1);
                int interval = jsonObject.optInt("interval", INTERVAL);
                boolean socketConnectChecked = 1 == jsonObject.optInt("socketConnectChecked", 1);
                boolean socketHelloChecked = 1 == jsonObject.optInt("socketHelloChecked", 1);
                boolean authRequestChecked = 1 == jsonObject.optInt("authRequestChecked", 1);
                boolean loginRequestChecked = 1 == jsonObject.optInt("loginRequestChecked", 1);
                boolean enterRoomRequestChecked = 1 == jsonObject.optInt("enterRoomRequestChecked", 1);
                boolean roomHelloRequestChecked = 1 == jsonObject.optInt("roomHelloRequestChecked", 1);
                builder.enableMonitor(enableMonitor)
                        .setInterval(interval)
                        .socketConnectChecked(socketConnectChecked)
                        .socketHelloChecked(socketHelloChecked)
                        .authRequestChecked(authRequestChecked)
                        .loginRequestChecked(loginRequestChecked)
                        .enterRoomRequestChecked(enterRoomRequestChecked)
                        .roomHelloRequestChecked(roomHelloRequestChecked);
            } catch (JSONException e) {
                // Only the JSONObject constructor can throw here, so on malformed input no setter
                // runs and the builder's own defaults are built, the same as for a null or empty
                // string.
                TMELog.e(e.getMessage());
            }
        }
        return builder.build();
    }
}
