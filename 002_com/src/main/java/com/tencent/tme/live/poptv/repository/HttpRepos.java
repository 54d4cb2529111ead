/*
 * Fetches the pop-up window configuration from the server and records when the pop-up was last
 * opened. getPopUpWindowCfg posts the user's adult status to the getPopupWin endpoint of the
 * popupwin module without auth, then hands a parsed PopTVCfgBean to the listener from the network
 * callback. updateOpenPopTVTimestamp stores the current time in a static field and in user
 * preferences.
 */
package com.tencent.tme.live.poptv.repository;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.model.PopTVCfgBean;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.TMEJSONObject;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRepos {
    private static final String TAG = "PopTVCfgFetcher";
    public static final String HTTP_MODULE = "popupwin";
    private static long lastPopTVOpenTimestamp;

    /**
     * The listener is called from the NetAdapter callback, so the result arrives asynchronously;
     * on any HTTP code other than 200 it receives null, which callers must treat as no
     * configuration.
     */
    public static void getPopUpWindowCfg(final com.tencent.tme.live.framework.common.HttpRepos.ReposListener<PopTVCfgBean> listener) {
        final JSONObject bodyJson = new JSONObject();
        try {

            bodyJson.put("adult", Globals.getGameBeanSafe().adultStatus);

            NetAdapter.postJsonWithoutAuth(HTTP_MODULE, "getPopupWin", bodyJson, (code, msg, rspJson) -> {
                if (listener == null) {
                    TMELog.e(TAG, "getPopupWin callback is null");
                    return;
                }
                if (code != 200) {
                    TMELog.e(TAG, "getPopupWin failed, code:" + code);
                    listener.callback(null);
                    return;
                }
                if (rspJson == null) {
                    TMELog.e(TAG, "getPopupWin responseJson is null");
                    return;
                }
                // The business result code is read with a default of 0, so a response without a
                // result field counts as success and is parsed.
                int resultBiz = TMEJSONObject.optStringToInt(rspJson, "result", 0);
                if (resultBiz != 0) {
                    TMELog.e(TAG, "getPopupWin resultBiz is:" + resultBiz);
                    return;
                }

                TMELog.d(TAG, "getPopupWin, resultBiz:" + resultBiz + ", msgBiz:" + rspJson.optString("msg", ""));

                // optJSONObject yields null when data is missing or is not an object, and that
                // null is what PopTVCfgBean.parse receives.
                listener.callback(PopTVCfgBean.parse(rspJson.optJSONObject("data")));
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static boolean openPopTVTooManyTimes() {
        return false;
    }

    public static void updateOpenPopTVTimestamp() {
        // The same millisecond value is kept in memory and saved through UserInfoPref.
        lastPopTVOpenTimestamp = System.currentTimeMillis();
        UserInfoPref.saveLivePopTvOpenTimestamp(lastPopTVOpenTimestamp);
    }
}
