/*
 * Sends JSON bodies as signed HTTPS POST requests to the host in Configs.domainHttp and hands the
 * parsed JSON reply to a caller's callback. Each static postJson wraps its arguments in a Param
 * and creates a fresh proxy instance, then calls post, which passes the Param to the base class's
 * postRequest. The overridden getUrl, convertParamToPbReqBuf and parsePbRspBuf supply the URL, the
 * body bytes and the reply parsing for that request. The reply is kept in responseJson and given
 * to the caller on both success and failure, so each instance serves one request.
 */
package com.tencent.tme.live.framework.net;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.https.AbsTMESHttpProxy;
import com.tencent.tme.https.configs.SHA256Util;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.tools.UrlUtil;
import com.tencent.tme.log.TMELog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TMESHttpProxy extends AbsTMESHttpProxy<TMESHttpProxy.Param> {

    private static final String TAG = "TMESHttpProxy";

    /**
     * Holds the request that post hands to postRequest; it must be set before post runs.
     */
    public Param param;

    /**
     * Starts as an empty object, so a failure with no reply still hands the caller a JSON object,
     * holding only "result".
     */
    protected volatile JSONObject responseJson = new JSONObject();

    /**
     * Hashes the concatenation of path, URL parameters, request body and Configs.httpkey with
     * SHA-256. The body comes from the inherited reqBody, so the body is only covered if reqBody
     * is already filled when the URL is built; null reqBody adds nothing.
     */
    private String getToken(String path, String urlParameter) {
        String requestBodyStr = reqBody != null ? new String(reqBody) : "";
        StringBuilder builder = new StringBuilder();
        builder.append(path).append(urlParameter).append(requestBodyStr).append(Configs.httpkey);
        String encryptStr = builder.toString();
        String token = SHA256Util.getSHA256(encryptStr);
        TMELog.d(TAG, "[getToken] result: " + token);
        return token;
    }

    public static void postJson(String urlKeyWord, JSONObject postJson,
            HttpProxyCallback callback) {
        postJson(urlKeyWord, postJson, true, callback);
    }

    public static void postJsonWithoutAuth(String urlKeyWord, JSONObject postJson,
            HttpProxyCallback callback) {
        postJson(urlKeyWord, postJson, false, callback);
    }

    protected String getHttpUrl(String urlMarker) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://%s/%s");
        return String.format(builder.toString(), Configs.domainHttp, urlMarker);
    }

    /**
     * Appends "&sign=" and the token for urlMarker to the base parameters, then increments the
     * shared Configs.httpSeq, so every URL build advances that counter once.
     */
    public String getParameter(String urlMarker) {
        String urlParameter = UrlUtil.getHttpBaseParameter();
        StringBuilder builder = new StringBuilder();
        builder.append(urlParameter).append("&").append("sign=").append(getToken(urlMarker, urlParameter));
        Configs.httpSeq++;
        return builder.toString();
    }

    /**
     * A null body yields null. Without needActToken the body's string form is sent as is;
     * otherwise it is reparsed and tmes_stoken is set. A JSONArray body fails to parse as an
     * object and falls back to its raw bytes.
     */
    @Override
    protected byte[] convertParamToPbReqBuf(TMESHttpProxy.Param param, boolean needActToken) {
        if (param.requestBody == null) {
            return null;
        }
        if (!needActToken) {
            return param.requestBody.toString().getBytes();
        }
        JSONObject requestJson = null;
        try {
            requestJson = new JSONObject(param.requestBody.toString());
            requestJson.put("tmes_stoken", Configs.tmesStoken);
            return requestJson.toString().getBytes();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return param.requestBody.toString().getBytes();
    }

    @Override
    protected String getUrl(Param param) {
        // The URL uses the bare key word, but the signature uses it with a leading slash, e.g.
        // "a/b" is signed as "/a/b".
        return getHttpUrl(param.urlKeyWord) + getParameter("/" + param.urlKeyWord);
    }

    @Override
    protected void parsePbRspBuf(byte[] buffer, Param param) {
        // An empty or unparseable reply leaves the previous responseJson in place.
        if (buffer != null && buffer.length > 0) {
            JSONObject responseJson = null;
            try {
                responseJson = new JSONObject(new String(buffer, "utf-8"));
                this.responseJson = responseJson;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null body becomes a new object. The caller's own JSONObject is modified, because
     * tmes_stoken is written into it whatever isNeedTmesStoken says.
     */
    private static void postJson(String urlKeyWord, JSONObject requestBody, boolean isNeedTmesStoken,
            HttpProxyCallback callback) {
        final JSONObject postJson = requestBody != null ? requestBody : new JSONObject();
        // Only the key word is logged, so no token from the body appears in it.
        TMELog.d(TAG, String.format("[postJson][%s]", urlKeyWord));
        TMESHttpProxy.Param param = new TMESHttpProxy.Param();

        try {
            postJson.put("tmes_stoken", Configs.tmesStoken);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        param.urlKeyWord = urlKeyWord;
        param.requestBody = postJson;
        param.isNeedAuth = isNeedTmesStoken;
        postJson(urlKeyWord, param, callback);
    }

    public static class Param {

        /**
         * Empty by default, which gives a URL ending in "/" and signs the path "/".
         */
        public String urlKeyWord = "";

        /**
         * The JSONArray overload leaves this at true.
         */
        public boolean isNeedAuth = true;

        /**
         * Either a JSONObject or a JSONArray; only its toString is used when building bytes.
         */
        public Object requestBody;
    }

    public static void postJson(String urlKeyWord, JSONArray postJson,
            HttpProxyCallback callback) {
        Param param = new Param();
        param.urlKeyWord = urlKeyWord;
        param.requestBody = postJson;
        postJson(urlKeyWord, param, callback);
    }

    /**
     * The wrapper only logs and forwards when a callback was given. Code 200 is logged at debug
     * level and any other code at error level.
     */
    private static void postJson(final String path, TMESHttpProxy.Param param, HttpProxyCallback callback) {
        TMESHttpProxy httpClient = new TMESHttpProxy();
        httpClient.isNeedAuth = param.isNeedAuth;
        httpClient.param = param;
        final HttpProxyCallback callbackRef = callback;
        httpClient.post(new HttpProxyCallback() {
            @Override
            public void respond(int code, String errorInfo, JSONObject rspBody) {
                if (callbackRef != null) {
                    String message = String.format("[postJson][response][%s] code:%d", path, code);
                    if (code == 200) {
                        TMELog.d(TAG, message);
                    } else {
                        TMELog.e(TAG, message);
                    }
                    callbackRef.respond(code, errorInfo, rspBody);
                }
            }
        });
    }

    /**
     * Without an application context the request is dropped and the callback never fires.
     */
    public void post(HttpProxyCallback httpProxyCallback) {
        if (Globals.getContext() == null) {
            return;
        }
        final HttpProxyCallback callback = httpProxyCallback;
        postRequest(Globals.getContext(), new Callback() {
            @Override
            public void onFail(String errorInfo, int nErrCode) {
                try {
                    // The error code is also written into the reply object under "result", so
                    // callers can read it from either argument.
                    responseJson.put("result", nErrCode);
                    if (callback != null) {
                        callback.respond(nErrCode, errorInfo, responseJson);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onSuc(int nErrCode) {
                if (callback != null) {
                    callback.respond(nErrCode, "", responseJson);
                }
            }
        }, param);
    }
}
