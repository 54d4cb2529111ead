/*
 * Base for sending one serialized request that may need an auth token, with subclasses supplying
 * body serialization, response parsing and the URL. postRequest moves work onto MainTools, and
 * postRequestInner checks inputs, then either posts at once or, when no token exists, queues
 * itself in the static auth helper and asks for auth. The helper's auth result then calls
 * rePostRequest or onFailedCallback on each queued proxy. The resend reuses the context, callback
 * and param stored on the first attempt. The HTTP client map and the single auth helper are static
 * and shared by every proxy, and results reach Callback through MainTools posts.
 */
package com.tencent.tme.biz.network.https;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.thread.MainTools;
import com.tencent.tme.tools.NetUtils;
import com.tencent.tmes.common.ITMESHttpClient;
import com.tencent.tmes.common.ReflectFactory;
import com.tencent.tmes.common.TMESHttpCallback;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;

/**
 * tmes http requset
 * extend  {@link ITMESHttpProxy}
 */
public abstract class AbsTMESHttpProxy<Param> extends ITMESHttpProxy {

    private static final String TAG = "AbsTMESHttpProxy";
    private static final String SUB_TAG = "[http-request]";
    private static final int ERROR_PARAM_LACK = -111;

    protected static final String TYPE_NORMAL = "normal";
    protected static final String TYPE_REPORT = "report";
    /**
     * Filled once in the static block with a normal and a report entry, each from its own
     * getHttpClient call, and only read afterwards.
     */
    private static final Map<String, ITMESHttpClient> mHttpClientMap = new HashMap<String, ITMESHttpClient>();
    /**
     * Static and set from outside; while it is null, every auth check returns false and
     * requestAuth does nothing, so requests go out without auth handling.
     */
    private static AbsTMESHttpAuthHelper mTMESHttpAuthHelper;

    private Context mContext;

    /**
     * request body, pb has already been serialized
     */
    public byte[] reqBody = null;

    private Callback mCallback = null;
    private Param mParam = null;
    /**
     * Subclasses can clear this to skip the pre-refresh, the missing-token check and the
     * expired-status handling.
     */
    protected volatile boolean isNeedAuth = true;

    static {
        mHttpClientMap.put(TYPE_NORMAL, ReflectFactory.getHttpClient());
        mHttpClientMap.put(TYPE_REPORT, ReflectFactory.getHttpClient());
    }

    /**
     * request one interface, back rsp
     */
    public interface Callback {
        /**
         * return success callback
         */
        void onSuc(int code);

        /**
         * return fail callback
         *
         * @param errMsg error msg
         * @param errorCode error code
         */
        void onFail(String errMsg, int errorCode);
    }

    /**
     * set http auth helper
     *
     * @param helper auth helper
     */
    public static void setTMESHttpAuthHelper(AbsTMESHttpAuthHelper helper) {
        mTMESHttpAuthHelper = helper;
    }

    /**
     * public AbsTMESHttpAuthHelper.
     *
     * @return AbsTMESHttpAuthHelper.
     */
    public static AbsTMESHttpAuthHelper getTMESHttpAuthHelper() {
        return mTMESHttpAuthHelper;
    }

    /**
     * check auth expired
     *
     * @param ret return code
     * @return true expired ,false not
     */
    private boolean checkAuthIsExpired(int ret) {
        // With no helper this is false, so an expired status falls through to normal success or
        // failure handling.
        return mTMESHttpAuthHelper != null && mTMESHttpAuthHelper.isHttpExpired(ret);
    }

    private boolean checkHasAuth() {
        return mTMESHttpAuthHelper != null && mTMESHttpAuthHelper.checkHasAuth();
    }

    private boolean checkRefreshAuthIfNeed() {
        return mTMESHttpAuthHelper != null && mTMESHttpAuthHelper.isNeedRefresh();
    }

    /**
     * get http client type
     *
     * @return client type
     */
    public String getHttpClientType() {
        // Subclasses override this to choose another entry, such as TYPE_REPORT.
        return TYPE_NORMAL;
    }

    private ITMESHttpClient getHttpClient() {
        // An unknown type falls back to the normal client; if that entry is null too, callers skip
        // posting.
        ITMESHttpClient httpClient = mHttpClientMap.get(getHttpClientType());
        if (null == httpClient) {
            httpClient = mHttpClientMap.get(TYPE_NORMAL);
        }
        return httpClient;
    }

    /**
     * post request
     *
     * @param context application context
     * @param callback callback of result
     * @param param param
     */
    public void postRequest(final Context context, final Callback callback, final Param param) {
        // Returns at once; checks and sending happen later in the posted Runnable.
        MainTools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                postRequestInner(context, callback, param);
            }
        });
    }

    /**
     * failed callback run in main thread
     */
    @Override
    public void onFailedCallback() {
        if (null != mCallback) {
            // Always reports ERROR_TOKEN_EXPIRED (401), whether the proxy timed out in the queue,
            // found it full, or its auth failed.
            onFailed(mCallback, "auth failed", AbsTMESHttpAuthHelper.ERROR_TOKEN_EXPIRED);
        }
    }

    /**
     * repost request(before repost)
     */
    @Override
    public void rePostRequest() {
        MainTools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                rePostRequestInner();
            }
        });
    }

    private void postRequestInner(final Context context, final Callback callback, final Param param) {

        // A pre-refresh does not queue this proxy and the request carries on with the current
        // token, but its result still drains the shared queue for other proxies.
        if (checkRefreshAuthIfNeed() && isNeedAuth) {// if need pre refresh ticket and above then refresh
            requestAuth(AbsTMESHttpAuthHelper.PRE_REFRESH, false);
        }

        reqBody = convertParamToPbReqBuf(param, false);
        final String url = getUrl(param);
        // On this path nothing is stored, so the failure goes to the given callback and a later
        // repost would find mParam null.
        if (null == reqBody || TextUtils.isEmpty(url) || !NetUtils.isValidURL(url) || null == context) {
            onFailed(callback, "params lacking", ERROR_PARAM_LACK);
            return;
        }

        // Stored before the auth check so rePostRequestInner and onFailedCallback can work after
        // this method has returned.
        mParam = param;
        mCallback = callback;
        mContext = context;

        // Without a token the request is not sent now: the proxy queues itself and waits for
        // rePostRequest after auth succeeds.
        if (isNeedAuth && !checkHasAuth()) {
            requestAuth(AbsTMESHttpAuthHelper.ERROR_HTTP_TOKEN_NULL, true);
            return;
        }

        ITMESHttpClient httpClient = getHttpClient();
        if (null != httpClient) {
            StringBuffer logs = new StringBuffer(256);
            logs.append(SUB_TAG);
            logs.append("\nrequest: ");
            logs.append("\n url:");
            logs.append(url);
            TMELog.i(TAG, logs.toString());
            httpClient.post(context, url, reqBody, new TMESHttpCallback() {
                @Override
                public void onResponse(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable throwable) {
                    if (Configs.isDebug) {
                        TMELog.d(TAG, new StringBuffer()
                                .append("[http-debug]")
                                .append("\nrequest: ")
                                .append("\n url:").append(url)
                                .append("\n requestBody:").append(new String(reqBody))
                                .append("\nresponse: ")
                                .append("\n statusCode=").append(statusCode)
                                .append("\n responseBody:").append(null != responseBody ? new String(responseBody) : "")
                                .append("\n exception:").append(null != throwable ? throwable.getMessage() : "no exception")
                                .toString());
                    }
                    // When the helper treats the status as expired, the response is dropped, the
                    // proxy is queued and the status code is passed to the helper as the request
                    // type.
                    if (checkAuthIsExpired(statusCode) && isNeedAuth) {
                        requestAuth(statusCode, isNeedAuth);
                    } else {
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            // Parsing runs before onSuccess posts the notification, so the parse
                            // is done by the time Callback.onSuc runs.
                            parsePbRspBuf(responseBody, param);
                            onSuccess(callback, statusCode);
                        } else {
                            onFailed(callback, throwable == null ? "" : throwable.getMessage(), statusCode);
                        }
                    }
                }
            });
        }
    }

    /**
     * When useProxy is true the proxy is queued before auth is requested, so the result finds it;
     * if the queue is full it is failed at once but auth is still requested.
     */
    private void requestAuth(final int type, boolean useProxy) {
        if (mTMESHttpAuthHelper != null) {
            if (useProxy) {
                mTMESHttpAuthHelper.cacheHttpProxy(this);
            }
            mTMESHttpAuthHelper.requestAuth(type, new AbsTMESHttpAuthHelper.OnAuthCallback() {
                @Override
                public void onFailed(int code) {
                    TMELog.d(TAG, "requestAuth onFailed : " + code);
                    if(mTMESHttpAuthHelper == null) {
                        return;
                    }
                    // ERROR_LIMIT leaves the queue untouched, so queued proxies wait for a later
                    // auth result or expire by clock ticks.
                    if (code != AbsTMESHttpAuthHelper.ERROR_LIMIT) {
                        mTMESHttpAuthHelper.sendCacheHttpProxy(false);
                    } else {
                        TMELog.d("requestAuth cacheList size:" + mTMESHttpAuthHelper.getCacheHttpProxySize());
                    }
                }

                @Override
                public void onSuccess(String stoken, String refresh, int expired, String authKey, String lToken) {
                    TMELog.d(TAG, "requestAuth onSuccess");
                    if(mTMESHttpAuthHelper != null) {
                        // Success reposts every queued proxy, including those queued by other
                        // instances.
                        mTMESHttpAuthHelper.sendCacheHttpProxy(true);
                    }
                }
            });
        }
    }


    private void rePostRequestInner() {
        // Catches a repost of a proxy whose first attempt failed validation and never stored its
        // context or param.
        if (mContext == null || mParam == null) {
            onFailed(mCallback, "params lacking", ERROR_PARAM_LACK);
            return;
        }

        // isRePost true lets the subclass serialize differently for the resend.
        reqBody = convertParamToPbReqBuf(mParam, true);
        if (null == reqBody) {
            onFailed(mCallback, "params lacking", ERROR_PARAM_LACK);
            return;
        }
        final String url = getUrl(mParam);
        if (TextUtils.isEmpty(url) || !NetUtils.isValidURL(url)) {
            onFailed(mCallback, "url unValid", ERROR_PARAM_LACK);
            return;
        }

        final StringBuffer logs = new StringBuffer();
        logs.append("\n url:");
        logs.append(url);
        logs.append("\n requestBody:");
        logs.append(new String(reqBody));
        ITMESHttpClient httpClient = getHttpClient();
        if (null != httpClient) {
            TMELog.i(TAG, logs);
            // The resend does not check for an expired status, so a second expired response is
            // reported as a failure instead of starting another auth round.
            httpClient.post(mContext, url, reqBody, new TMESHttpCallback() {
                @Override
                public void onResponse(int statusCode, Map<String, String> headers, byte[] responseBody, Throwable throwable) {
                    logs.append("\n response: ");
                    logs.append("\n statusCode=").append(statusCode);
                    logs.append("\n responseBody:").append(null != responseBody ? new String(responseBody) : "");
                    logs.append("\n exception:").append(null != throwable ? throwable.getMessage() : "no exception");

                    if (statusCode == HttpURLConnection.HTTP_OK) {
                        parsePbRspBuf(responseBody, mParam);
                        onSuccess(mCallback, statusCode);
                    } else {
                        onFailed(mCallback, throwable == null ? "" : throwable.getMessage(), statusCode);
                    }

                    // The collected request and response text is logged only in debug builds,
                    // after the callback has been posted.
                    if (Configs.isDebug) TMELog.d(TAG, SUB_TAG + logs);
                }
            });
        }
    }

    /**
     * loading success
     *
     * @param callback callback
     */
    private void onSuccess(final Callback callback, final int status) {
        // A null callback makes both result paths a no-op.
        if (null == callback) {
            return;
        }
        MainTools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onSuc(status);
            }
        });
    }

    /**
     * loading failure
     *
     * @param callback callback
     * @param msg msg
     */
    private void onFailed(final Callback callback, final String msg, final int ret) {
        // The message and code are captured as finals so the posted Runnable can pass them to
        // onFail later.
        if (null == callback) {
            return;
        }
        MainTools.getInstance().post(new Runnable() {
            @Override
            public void run() {
                callback.onFail(msg, ret);
            }
        });
    }

    /**
     * serialize request body
     *
     * @param param request body
     * @param isRePost true when the request is posted again after auth
     * @return serialized data
     */
    protected abstract byte[] convertParamToPbReqBuf(Param param, boolean isRePost);

    /**
     * deserialize response body
     *
     * @param response response
     * @param param request body is used to assist deserialization
     */
    protected abstract void parsePbRspBuf(byte[] response, Param param);

    /**
     * get url
     */
    protected abstract String getUrl(Param param);

}
