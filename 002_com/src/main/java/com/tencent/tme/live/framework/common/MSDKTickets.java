/*
 * Holds the ticket strings msdkUrlParams, pf, pfkey and msdkToken, and serializes them with an
 * sToken into a JSONObject. The static setMsdkUrlParams writes into the instance held by Globals,
 * creating and registering one if none exists.
 */
package com.tencent.tme.live.framework.common;

import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.util.LiteTicketPref;
import com.tencent.tme.log.TMELog;

import org.json.JSONException;
import org.json.JSONObject;

public class MSDKTickets {
    private static final String PARAM_MSDK_URLPARAMS = "msdkUrlParams";
    private static final String PARAM_MSDK_TOKEN = "msdkToken";
    private static final String PARAM_PF = "pf";
    private static final String PARAM_PF_KEY = "pfKey";
    private static final String PARAM_TMES_STOKEN = "tmesStoken";

    public String msdkUrlParams;
    public String pf;
    public String pfkey;
    public String msdkToken;

    /**
     * Prefers the in-memory Configs.tmesStoken and reads the value from LiteTicketPref only when
     * that one is null or empty.
     */
    private String getSToken () {
        String sToken = Configs.tmesStoken;
        // sToken为空时尝试从缓存获取
        if (TextUtils.isEmpty(sToken)) {
            sToken = LiteTicketPref.getTMESSToken();
        }
        return sToken;
    }

    public static void setMsdkUrlParams(String msdkUrlParams) {
        if (!TextUtils.isEmpty(msdkUrlParams)) {
            MSDKTickets mMSDKTickets = Globals.getMsdkTicketsSafe();
            mMSDKTickets.msdkUrlParams = msdkUrlParams;
            Globals.setMSDKTickets(mMSDKTickets);
        }
    }

    /**
     * Some keys differ from the field names, e.g. pfkey is written as pfKey. A null field is left
     * out, because JSONObject.put with a null value removes the key. A JSONException is logged and
     * the partly filled object is returned.
     */
    public JSONObject toJsonWithSToken() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(PARAM_MSDK_URLPARAMS, msdkUrlParams);
            jsonObject.put(PARAM_PF, pf);
            jsonObject.put(PARAM_PF_KEY, pfkey);
            jsonObject.put(PARAM_MSDK_TOKEN, msdkToken);
            jsonObject.put(PARAM_TMES_STOKEN, getSToken());
        } catch (JSONException e) {
            TMELog.d(e.getLocalizedMessage());
        }
        return jsonObject;
    }

    @Override
    public String toString() {
        // The sToken is not included.
        return "MSDKTickets{" +
                "msdkUrlParams='" + msdkUrlParams + '\'' +
                ", pf='" + pf + '\'' +
                ", pfkey='" + pfkey + '\'' +
                ", msdkToken='" + msdkToken + '\'' +
                '}';
    }
}
