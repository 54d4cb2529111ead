/*
 * Sends JSON arrays to the host in Configs.domainReport, reusing the parent's URL signing and
 * callback plumbing. The body is sent as raw text, without the tmes_stoken the parent adds. Its
 * own postJson creates a TMESReportProxy, so calls made through this class go to the report host.
 */
package com.tencent.tme.live.framework.net;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.log.TMELog;

import org.json.JSONArray;
import org.json.JSONObject;

class TMESReportProxy extends TMESHttpProxy {

    private static final String TAG = "TMESHttpProxy";

    /**
     * Hides the parent's JSONArray overload of the same signature, so the class a call names
     * decides which host receives it.
     */
    public static void postJson(String urlKeyWord, JSONArray postJson, final HttpProxyCallback callback) {
        final TMESHttpProxy.Param param = new TMESHttpProxy.Param();
        param.urlKeyWord = urlKeyWord;
        param.requestBody = postJson;
        postJson(urlKeyWord, param, callback);
    }

    @Override
    protected String getHttpUrl(String urlMarker) {
        return String.format("https://%s/%s", Configs.domainReport, urlMarker);
    }

    /**
     * Unlike the parent, never injects tmes_stoken; a null body still gives null.
     */
    @Override
    protected byte[] convertParamToPbReqBuf(Param param, boolean needActToken) {
        if (param.requestBody == null) {
            return null;
        }
        return param.requestBody.toString().getBytes();
    }

    @Override
    protected String getUrl(TMESHttpProxy.Param param) {
        return getHttpUrl(param.urlKeyWord) + getParameter("/" + param.urlKeyWord);
    }

    /**
     * Unlike the parent's version, it does not copy param.isNeedAuth onto the client, and it logs
     * the whole reply body instead of only the code.
     */
    private static void postJson(final String path, TMESHttpProxy.Param param, HttpProxyCallback callback) {
        TMESReportProxy httpClient = new TMESReportProxy();
        httpClient.param = param;
        final HttpProxyCallback callbackRef = callback;
        httpClient.post(new HttpProxyCallback() {
            @Override
            public void respond(int code, String errorInfo, JSONObject rspBody) {
                if (callbackRef != null) {
                    String message =
                            String.format("[%s]rsp=%s", path, rspBody);
                    TMELog.d(TAG, message);
                    callbackRef.respond(code, errorInfo, rspBody);
                }
            }
        });
    }

    @Override
    public String getHttpClientType() {
        return "report";
    }
}
