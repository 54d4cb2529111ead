/*
 * Obtains and refreshes HTTP auth tickets by posting login parameters to core/getTVToken without
 * auth. It stores the returned tokens, records when the ticket was granted and for how long it is
 * valid, and notifies listeners. requestAuth allows one request in flight and clears a stuck
 * in-flight flag after 3 seconds, while requestAuthProxy posts without any throttling.
 * isNeedRefresh uses the stored success time and expiry to ask for a refresh before the ticket
 * runs out, and a 401 status counts as expired. Failures report a code to the callback when one is
 * given; a call rejected because a request is already in flight gets no callback.
 */
package com.tencent.tme.live.framework.net;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.https.AbsTMESHttpAuthHelper;
import com.tencent.tme.biz.network.util.LiteTicketPref;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.log.TMELog;
import com.tencent.tmes.tkuikly.biz.KNotifyManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TMESHttpAuthHelper extends AbsTMESHttpAuthHelper {

    private static final String TAG = "TMESHttpAuthHelper";
    private static final String SUB_TAG = "[http-auth]";
    /**
     * Expiry values of 10 seconds or less are not stored as the ticket lifetime.
     */
    private static final int MIN_EXPIRED_TIME = 10;
    private static final long MAX_LIMIT_TIME = 3000; // 请求鉴权配置超时时间
    @SuppressWarnings("FieldCanBeLocal")
    private static final String CORE_GETTVTOKEN = "core/getTVToken";

    /**
     * Start time of the last request sent by requestAuth, used for the 3 second window.
     */
    private long lastAuthRequestTime = 0;
    /**
     * Set when requestAuth sends, and cleared in the response callback, on exception or once the
     * window has passed.
     */
    private volatile boolean isHttpAuthing = false;

    private void logDebug(String tag, String content) {
        TMELog.d(tag, SUB_TAG + content);
    }

    private void logInfo(String tag, String content) {
        TMELog.i(tag, SUB_TAG + content);
    }

    private void logError(String tag, String content) {
        TMELog.e(tag, SUB_TAG + content);
    }

    @Override
    public void init() {
        super.init();
        // Restores any stored ticket after the base initialisation.
        restoreAuthInfo();
    }

    @Override
    public void release() {
        super.release();
        // With no success time, isNeedRefresh returns false until the next successful auth.
        lastAuthSuccessTime = 0;
    }

    @Override
    public boolean isHttpExpired(int reason) {
        return reason == 401;//鉴权失败
    }

    @Override
    public boolean isNeedRefresh() {
        boolean needRefresh = false;
        if (lastAuthSuccessTime > 0) {
            // Example: with lastExpiredTime of 7200 seconds, a refresh is wanted once more than
            // 6480 seconds, 90% of it, have passed since the last success.
            int costSecond = (int) (System.currentTimeMillis() - lastAuthSuccessTime) / 1000;
            if (costSecond > (int) (lastExpiredTime * 0.9)) {
                needRefresh = true;
            }
        }
        return needRefresh;
    }

    @Override
    public void requestAuthProxy(OnAuthCallback onAuthCallback) {
        logDebug(TAG, "requestAuthProxy is called ===");
        try {
            JSONObject params = getParams();
            TMESHttpProxy.postJsonWithoutAuth(CORE_GETTVTOKEN, params, new HttpProxyCallback() {
                @Override
                public void respond(int reason, String info, JSONObject json) {
                    if (reason == 200) {
                        handleAuthRspSuccess(json, onAuthCallback);
                    } else {
                        logError(TAG, "requestAuth failed code = " + reason);
                        callAuthCallbackFailed(onAuthCallback, reason);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Parameter building or sending failed before any response; code 4 is also used for a
            // missing data object.
            callAuthCallbackFailed(onAuthCallback, 4);
        }
    }


    @Override
    public void requestAuth(final int timeType, final OnAuthCallback onAuthCallback) {
        TMELog.d(TAG, "requestAuth is called ");
        // Example: a call 1000 ms after the last request is inside the window; a call at 4000 ms
        // clears the in-flight flag.
        final boolean hasTimeout = System.currentTimeMillis() - lastAuthRequestTime > MAX_LIMIT_TIME;
        if (hasTimeout) {
            TMELog.d(TAG, "requestAuth reset  isHttpAuthing is false");
            isHttpAuthing = false;
        }

        boolean hasCache = getCacheHttpProxySize() > 0;
        // Inside the window, a call only proceeds when getCacheHttpProxySize() reports a nonzero
        // count; otherwise it fails at once with code 3.
        if (!hasTimeout && !hasCache) {
            callAuthCallbackFailed(onAuthCallback, 3);
            return;
        }
        TMELog.d(TAG, "requestAuth prepare start request");
        // A second caller while a request is pending returns with no callback.
        if (isHttpAuthing) {
            TMELog.e(TAG, "requestAuth has request isHttpAuthing ");
            return;
        }

        isHttpAuthing = true;

        // Set before sending, so the 3 second window is measured from the start of this request.
        lastAuthRequestTime = System.currentTimeMillis();

        logDebug(TAG, "requestAuth request is called success");

        try {
            JSONObject params = getParams();
            TMESHttpProxy.postJsonWithoutAuth(CORE_GETTVTOKEN, params, new HttpProxyCallback() {
                @Override
                public void respond(int reason, String info, JSONObject json) {
                    if (reason == 200) {
                        handleAuthRspSuccess(json, onAuthCallback);
                    } else {
                        logError(TAG, "requestAuth failed code = " + reason);
                        callAuthCallbackFailed(onAuthCallback, reason);
                    }
                    // Cleared after the callback has run, whether the response succeeded or not.
                    isHttpAuthing = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            callAuthCallbackFailed(onAuthCallback, 4);
            isHttpAuthing = false;
        }
    }

    /**
     * Request body: login kit, MSDK URL params, the stored refresh token and the client time in
     * milliseconds; a JSONException reaches the caller's catch and becomes code 4.
     */
    private static JSONObject getParams() throws JSONException {
        String login_kit = Configs.loginkit;
        String msdk_url_param = Globals.getMsdkTicketsSafe().msdkUrlParams;

        JSONObject params = new JSONObject();
        params.put("login_kit", login_kit);
        params.put("msdk_url_param", msdk_url_param);
        String tmesRToken = LiteTicketPref.getTMESRefreshToken();

        params.put("tmes_rtoken", tmesRToken);
        params.put("client_time_ms", System.currentTimeMillis());
        return params;
    }

    private void handleAuthRspSuccess(JSONObject json, OnAuthCallback onAuthCallback) {
        try {
            // A missing result field becomes -1, which fails and is passed to the callback as that
            // code.
            int rspResult = json.optInt("result", -1);
            // 响应中含有票据，只记录结果码
            logInfo(TAG, "[TME_NET_LINK]requestAuth onSuccess result:" + rspResult);
            if (rspResult == 0) {
                JSONObject data = json.optJSONObject("data");
                if (data != null) {
                    handleAuthKey(data, onAuthCallback);
                } else {
                    logInfo(TAG, "requestAuth failed data is null");
                    callAuthCallbackFailed(onAuthCallback, 4);
                }
            } else {
                logInfo(TAG, "requestAuth  failed result:" + rspResult);
                callAuthCallbackFailed(onAuthCallback, rspResult);
            }

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            callAuthCallbackFailed(onAuthCallback, 4);
        }
    }

    private void handleAuthKey(JSONObject data, OnAuthCallback onAuthCallback) {
        // Success time is recorded before the expiry check, so isNeedRefresh counts from now even
        // if expire_in is rejected.
        lastAuthSuccessTime = System.currentTimeMillis();
        String stoken = data.optString("tmes_stoken", "");
        int expireIn = data.optInt("expire_in", -1);
        String rToken = data.optString("tmes_rtoken", "");
        String authKey = data.optString("auth_key", "");
        String ltoken = data.optString("tmes_ltoken", "");
        // Example: expire_in 5 keeps the previous lifetime, while 7200 replaces it; the raw value
        // is still saved and passed on.
        if (expireIn > MIN_EXPIRED_TIME) {
            lastExpiredTime = expireIn;
        }
        // Tickets are saved before the httpAuth event, the Kuikly notification and the callback,
        // so all three see the new values.
        saveLiteAuthInfo(stoken, rToken, expireIn, authKey, ltoken);
        NotifyEvent.publish("httpAuth");
        KNotifyManager.notifyTicketsToKuikly();
        if (onAuthCallback != null) {
            onAuthCallback.onSuccess(stoken, rToken, expireIn, authKey, ltoken);
        }
    }

    private void callAuthCallbackFailed(OnAuthCallback onAuthCallback, int code) {
        if (onAuthCallback != null) {
            onAuthCallback.onFailed(code);
        }
    }

}
