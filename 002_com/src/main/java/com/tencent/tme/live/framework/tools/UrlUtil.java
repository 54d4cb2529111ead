/*
 * Builds the common request parameters for web pages and HTTP calls from the global configuration
 * and login tickets. appendWebUrlBaseParameter adds them to a given URL through Uri.Builder, and
 * getHttpBaseParameter formats them as a query string that starts with ?. getHttpBaseParameterJson
 * parses that string back into a JSON object of URL-encoded values. A failure is printed and gives
 * an empty result rather than an exception.
 */
package com.tencent.tme.live.framework.tools;

import android.net.Uri;
import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tmes.tkuikly.KuiklyConfigInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONObject;

public class UrlUtil {
    /**
     * Keeps the existing URL and query and appends each parameter, letting Uri.Builder
     * percent-encode the values; null fields become empty values. Returns an empty string for
     * empty input or on any failure.
     */
    public static String appendWebUrlBaseParameter(String url) {
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        try {
            Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
            uriBuilder.appendQueryParameter("client_type", String.valueOf(Configs.clientType));
            uriBuilder.appendQueryParameter("appid", safeStr(Configs.appid));
            uriBuilder.appendQueryParameter("account_type", safeStr(Configs.accountType));
            uriBuilder.appendQueryParameter("area", safeStr(Configs.area));
            uriBuilder.appendQueryParameter("partition", safeStr(Configs.partition));
            uriBuilder.appendQueryParameter("openid", safeStr(Configs.openid));
            uriBuilder.appendQueryParameter("game_uid", safeStr(Configs.gameUid));
            uriBuilder.appendQueryParameter("client_ver", String.valueOf(Configs.clientVer));
            uriBuilder.appendQueryParameter("model", safeStr(Configs.modleName));
            uriBuilder.appendQueryParameter("os_ver", safeStr(Configs.systemVersion));
            uriBuilder.appendQueryParameter("lang", safeStr(Configs.lang));
            uriBuilder.appendQueryParameter("timezone", safeStr(DateUtil.getCurrentTimeZoneGMT()));
            uriBuilder.appendQueryParameter("msdk_url_param",
                    safeStr(Globals.getMsdkTicketsSafe().msdkUrlParams));
            uriBuilder.appendQueryParameter("pf", safeStr(Globals.getMsdkTicketsSafe().pf));
            uriBuilder.appendQueryParameter("pf_key", safeStr(Globals.getMsdkTicketsSafe().pfkey));
            uriBuilder.appendQueryParameter("msdk_token", safeStr(Globals.getMsdkTicketsSafe().msdkToken));

            Uri uri = uriBuilder.build();
            return uri.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getHttpBaseParameter() {
        String params = "";
        try {
            // Only model, os_ver and timezone are URL-encoded here; the other values go in as
            // their string form, so they must not contain & or = if the query is to stay
            // parseable.
            params = String.format(
                    "?client_type=%s&appid=%s&account_type=%s&area=%s&partition=%s&openid=%s&game_uid=%s&client_ver=%s" +
                            "&model=%s&os_ver=%s&lang=%s&timezone=%s&kuikly_ver=%s&seq=%s",
                    Configs.clientType, Configs.appid, Configs.accountType,
                    Configs.area, Configs.partition,
                    Configs.openid, Configs.gameUid,
                    Configs.clientVer, encode(Configs.modleName), encode(Configs.systemVersion),
                    Configs.lang, encode(DateUtil.getCurrentTimeZoneGMT()),
                    KuiklyConfigInfo.getInstance().getVersion(),Configs.httpSeq);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params;
    }

    public static String getHttpBaseParameterJson() {
        JSONObject params = new JSONObject();
        try {
            // Parsing the string that starts with ? gives a relative URI whose query holds every
            // name. getQueryParameter decodes each value and encode then re-encodes it, so the
            // JSON carries encoded values. A repeated name keeps only its first value.
            Uri uri = Uri.parse(getHttpBaseParameter());
            for (String name : uri.getQueryParameterNames()) {
                String value = encode(uri.getQueryParameter(name));
                params.putOpt(name, value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return params.toString();
    }

    private static String encode(String param) {
        // Null or empty input gives an empty string; a value such as GMT+08:00 becomes
        // GMT%2B08%3A00.
        if (TextUtils.isEmpty(param)) {
            return "";
        }
        try {
            return URLEncoder.encode(param, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return param;
        }
    }

    public static String safeStr(String str) {
        return TextUtils.isEmpty(str) ? "" : str;
    }
}
