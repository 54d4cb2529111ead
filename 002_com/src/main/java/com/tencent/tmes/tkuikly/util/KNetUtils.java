package com.tencent.tmes.tkuikly.util;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.tools.NetUtils;

import org.json.JSONException;
import org.json.JSONObject;

/** The network state as the page host reports it, and the page name a page schema opens. */
public class KNetUtils {
    /** 0: no network (or no context yet), 1: mobile, 2: Wi-Fi. */
    public static int getCurrentNetStatus() {
        return Configs.context == null ? 0 : NetUtils.netWorkStatus(Configs.context);
    }

    /** The host's status in the pages' codes (the same 0/1/2); anything else is 0, no network. */
    public static int getKuiklyNetType(int netWorkStatus) {
        return netWorkStatus == 1 || netWorkStatus == 2 ? netWorkStatus : 0;
    }

    /** {"networkStatus": type}, the data of the pages' "networkStatusChanged" notice. */
    public static JSONObject netWorkStatusToJson(int kuiklyNetType) {
        JSONObject json = new JSONObject();
        try {
            json.put("networkStatus", kuiklyNetType);
        } catch (JSONException ignored) {
        }
        return json;
    }

    /**
     * The page of a page schema: the path of "tmesymzx://kuikly/pageName?…", or the "page" parameter
     * of "tmes_ymzx://kuikly?page=pageName&…"; null for any other schema.
     */
    public static String getKuiklyPageName(String schema) {
        if (TextUtils.isEmpty(schema)) {
            return null;
        }
        Uri uri = Uri.parse(schema);
        if (!"kuikly".equals(uri.getHost())) {
            return null;
        }
        String page = uri.getQueryParameter("page");
        if (!TextUtils.isEmpty(page)) {
            return page;
        }
        String path = uri.getPath();
        return path != null && path.length() > 1 ? path.substring(1) : null;
    }
}
