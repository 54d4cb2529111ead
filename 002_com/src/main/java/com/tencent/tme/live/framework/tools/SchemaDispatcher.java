/*
 * Turns a schema string into a Uri and routes it either to a web dialog or to a page-open event.
 * The public dispatcherSchema overloads pack an optional close callback or anchor view id into a
 * Bundle and hand it to the private dispatcher. That dispatcher picks the new tmesymzx format,
 * where the host names the container, or the legacy tmes_ymzx format, where a string prefix picks
 * the handler. Web targets end in launchWebPage, which shows a dialog and publishes the close
 * callback when it is dismissed. Kuikly targets publish an open-page event through
 * NotificationCenter, or open an error web page when the feature is off.
 */
package com.tencent.tme.live.framework.tools;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tme.live.framework.view.base.BgWebDialog;
import com.tencent.tme.live.framework.view.base.CommonDialog;
import com.tencent.tme.live.framework.view.base.WebDialog;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tmes.tkuikly.TMESWebViewCloseCallback;
import com.tencent.tmes.tkuikly.base.TMESKBizManager;
import com.tencent.tmes.tkuikly.common.TMESPageEvent;

import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchemaDispatcher {
    private static final String TAG = "SchemaDispatcher";

    // 新的跳转接口
    public static final String SCHEMA_URL_SCHEME = "tmesymzx";

    private static final String SCHEMA_CONTAINER_PARAM_ACTION_TYPE = "actionType";

    // 旧的跳转接口，兼容
    public static final String SCHEMA_HOST_LEGACY = "tmes_ymzx";

    /**
     * Used as a Bundle key between the overloads and as the JSON key under which the close
     * callback is copied into kuikly page data.
     */
    public static final String EXTRA_CLOSE_CALLBACK = "closePageCallback";
    /**
     * Same dual use as the close-callback key; an id of -1 is treated as absent when building page
     * data.
     */
    public static final String EXTRA_ANCHOR_VIEW_ID = "anchorViewId";
    /**
     * Query parameter of the new format; its URL-decoded value is parsed as JSON text.
     */
    private static final String SCHEMA_PAGE_PARAM = "pageParams";

    private static final String NO_TITLE_BAR = "noTitleBar";
    private static final String PAUSE_PLAYER = "pausePlayer";

    private static final String SCHEMA_CONTAINER_WEB = "web";
    private static final String SCHEMA_CONTAINER_KUIKLY = "kuikly";
    private static final String SCHEMA_CONTAINER_NATIVE = "native";
    /**
     * A web path with this value opens a dialog without a title bar and without pausing the
     * player; any other path gets a title bar and pauses.
     */
    private static final String SCHEMA_PAGE_TRANSPARENT_WEB = "/transparentWeb";

    /**
     * SUC is zero and each listed failure code is negative, so a caller can test the result
     * against zero.
     */
    public static class ERRCODE {
        public static final int SUC = 0;
        public static final int ERR_SCHEMA_EMPTY = -1;
        public static final int ERR_GET_URI_FAILED = -2;
        public static final int ERR_URL_EMPTY = -3;
        public static final int ERR_KUIKLY_DISABLED = -4;
        public static final int ERR_PAGE_NAME_EMPTY = -5;
        public static final int ERR_PAGE_DATA_DECODE_FAILED = -6;
        public static final int ERR_PAGE_DATA_JSON_FAILED = -7;
        public static final int ERR_UNHANDLED_SCHEMA = -8;
        public static final int ERR_WEB_URL_EMPTY = -9;
        public static final int ERR_WEB_URL_DECODE_FAILED = -10;
        public static final int ERR_VIDEO_VID_EMPTY = -11;
        public static final int ERR_VID_LIST_JSON_FAILED = -12;

        public static final int ERR_VIDEO_TITLE_EMPTY = -13;

        public static final int ERR_LAUNCH_SINGLE_VIDEO_ACTIVITY_FAILED = -14;

        public static final int ERR_SCHEMA_NOT_SUPPROT = -15;

        public static final int ERR_SCHEMA_PAGE_PARAM_EMPTY = -16;
        public static final int ERR_SCHEMA_PAGE_PARAM_JSON_FAILED = -17;

        public static final int ERR_SCHEMA_PAGE_NAME_EMPTY = -18;
    }

    public static int dispatcherSchema(Context context, String schema) {
        // The empty callback adds no Bundle entry, so the handlers later read their default of "".
        return dispatcherSchema(context, schema, "");
    }

    public static int dispatcherSchema(Context context, String schema, String closePageCallback) {
        Bundle bundle = new Bundle();
        if (!TextUtils.isEmpty(closePageCallback)) {
            bundle.putString(EXTRA_CLOSE_CALLBACK, closePageCallback);
        }
        return dispatcherSchema(context, schema, bundle);
    }

    /**
     * A null id adds no entry, so the kuikly handlers leave the anchor out of the page data.
     */
    public static int dispatcherSchema(Context context, String schema, Integer anchorViewId) {
        Bundle bundle = new Bundle();
        if (anchorViewId != null) {
            bundle.putInt(EXTRA_ANCHOR_VIEW_ID, anchorViewId);
        }
        return dispatcherSchema(context, schema, bundle);
    }

    /**
     * Both public overloads always pass a non-null Bundle, which dispatcherSchemaNew relies on
     * when it reads the callback for web pages.
     */
    private static int dispatcherSchema(Context context, String schema, Bundle bundle) {
        if (TextUtils.isEmpty(schema)) {
            TMELog.i(TAG, "dispatcherSchema schema empty");
            return ERRCODE.ERR_SCHEMA_EMPTY;
        }
        Uri uri = getUriSafe(schema);
        if (uri == null) {
            TMELog.i(TAG, "dispatcherSchema schema uri empty");
            return ERRCODE.ERR_GET_URI_FAILED;
        }
        String scheme = uri.getScheme();
        if (SCHEMA_URL_SCHEME.equals(scheme)) {
            TMELog.i(TAG, "dispatcherSchema schema: " + schema);
            return dispatcherSchemaNew(context, schema, bundle);
        } else if (scheme != null && scheme.startsWith(SCHEMA_HOST_LEGACY)) {
            TMELog.i(TAG, "dispatcherSchema schema legacy: " + schema);
            return dispatcherSchemaLegacy(context, schema, bundle);
        } else {
            return ERRCODE.ERR_SCHEMA_NOT_SUPPROT;
        }
    }

    private static int dispatcherSchemaLegacy(Context context, String schema,
                                              Bundle bundle) {
        try {
            String closePageCallback = "";
            Integer anchorViewId = null;
            if (bundle != null) {
                closePageCallback = bundle.getString(EXTRA_CLOSE_CALLBACK, "");
                if (bundle.containsKey(EXTRA_ANCHOR_VIEW_ID)) {
                    // The -1 default is also the value the kuikly handler treats as "no anchor",
                    // so an explicit id of -1 is dropped.
                    anchorViewId = bundle.getInt(EXTRA_ANCHOR_VIEW_ID, -1);
                }
            }
            if (TextUtils.isEmpty(schema)) {
                TMELog.e(TAG, "dispatcherSchema schema empty");
                return ERRCODE.ERR_SCHEMA_EMPTY;
            }
            if (schema.startsWith(SCHEMA_HOST_LEGACY + "://video")) {
                return handleLaunchVideoLegacy(context, schema);
            } else if (schema.startsWith(SCHEMA_HOST_LEGACY + "://web")) {
                return handleWebLaunchLegacy(context, schema, closePageCallback);
            } else if (schema.startsWith(SCHEMA_HOST_LEGACY + "://kuikly")) {
                return handleKukilyLaunchLegacy(context, anchorViewId, schema, closePageCallback);
            } else if (schema.startsWith(SCHEMA_HOST_LEGACY + "://tab")) {
                return handleTopTabLaunchLegacy(context, schema, closePageCallback);
            }
            // unhandled schema
            TMELog.e(TAG, "unhandled schema:" + schema);
            return ERRCODE.ERR_UNHANDLED_SCHEMA;
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return ERRCODE.ERR_UNHANDLED_SCHEMA;
        }
    }

    private static int dispatcherSchemaNew(Context context, String schema,
                                           Bundle bundle) {
        try {
            Uri uri = getUriSafe(schema);

            // A schema without a host, such as "tmesymzx:foo", gives a null host; the equals call
            // then throws and the catch below turns it into ERR_UNHANDLED_SCHEMA.
            String containerType = uri.getHost();
            if (containerType.equals(SCHEMA_CONTAINER_WEB)) {
                String closePageCallback = bundle.getString(EXTRA_CLOSE_CALLBACK, "");
                return handleWebLaunch(context, uri, closePageCallback);
            } else if (containerType.equals(SCHEMA_CONTAINER_KUIKLY)) {
                return handleKukilyLaunch(context, uri, bundle);
            } else if (containerType.equals(SCHEMA_CONTAINER_NATIVE)) {
                return handleNativeLaunch(context, uri);
            }
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }
        // unhandled schema
        return ERRCODE.ERR_UNHANDLED_SCHEMA;
    }


    // tmes_ymzx://web?url=urlencoded_url&pausePlayer=1&noTitleBar=1
    private static int handleWebLaunchLegacy(Context context, String schema, String closePageCallback) {
        Uri uri = getUriSafe(schema);
        if (uri == null) {
            // schema is valid, but get uri is failed
            TMELog.e(TAG, "uri null,  schema:" + schema);
            return ERRCODE.ERR_GET_URI_FAILED;
        }

        String webUrl = queryDecodeParameter(uri, "url");
        if (TextUtils.isEmpty(webUrl)) {
            // url empty
            TMELog.e(TAG, "webUrl empty, schema:" + schema);
            return ERRCODE.ERR_WEB_URL_EMPTY;
        }

        // A parameter value of "1" means true and any other number means false; a missing or
        // non-numeric value falls back to true for both flags.
        boolean noTitleBar = queryDecodeParameterBoolean(uri, NO_TITLE_BAR, true);
        boolean pausePlayer = queryDecodeParameterBoolean(uri, PAUSE_PLAYER, true);
        launchWebPage(context, noTitleBar, pausePlayer, webUrl, closePageCallback);
        return ERRCODE.SUC;
    }


    private static int handleWebLaunch(Context context, Uri uri, String closePageCallback) {
        if (uri == null) {
            TMELog.e(TAG, "uri null");
            return ERRCODE.ERR_GET_URI_FAILED;
        }

        // The path selects the dialog style only; for example "/transparentWeb" gives no title
        // bar, while "/page" gives a title bar.
        String pageName = uri.getPath();
        if (TextUtils.isEmpty(pageName)) {
            TMELog.e(TAG, "page name empty, schema:" + uri);
            return ERRCODE.ERR_SCHEMA_PAGE_NAME_EMPTY;
        }

        String webUrl = "";
        String pageParams = queryDecodeParameter(uri, SCHEMA_PAGE_PARAM);
        if (TextUtils.isEmpty(pageParams)) {
            TMELog.e(TAG, "page param empty, schema:" + uri);
            return ERRCODE.ERR_SCHEMA_PAGE_PARAM_EMPTY;
        }
        try {
            JSONObject json = new JSONObject(pageParams);
            // getString throws when "url" is missing, so a missing field reports
            // ERR_SCHEMA_PAGE_PARAM_JSON_FAILED rather than ERR_WEB_URL_EMPTY.
            webUrl = json.getString("url");
            if (TextUtils.isEmpty(webUrl)) {
                TMELog.e(TAG, "webUrl empty, schema:" + uri);
                return ERRCODE.ERR_WEB_URL_EMPTY;
            }
        } catch (JSONException e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return ERRCODE.ERR_SCHEMA_PAGE_PARAM_JSON_FAILED;
        }
        // The two flags are tied together: a transparent page never pauses the player, and a
        // titled page always does. Query flags such as pausePlayer are not read on this path.
        boolean isNoTitleBar = pageName.equals(SCHEMA_PAGE_TRANSPARENT_WEB);
        launchWebPage(context, isNoTitleBar, !isNoTitleBar, webUrl, closePageCallback);
        return ERRCODE.SUC;
    }

    private static int handleTopTabLaunchLegacy(Context context, String schema, String closePageCallback) {
        return ERRCODE.SUC;
    }

    private static int handleLaunchVideoLegacy(Context context, String schema) {
        return ERRCODE.SUC;
    }

    // tmesymzx://kuikly/pageName?pageParams=urlencoded_json
    private static int handleKukilyLaunch(Context context, Uri uri, Bundle bundle) {
        if (uri == null) {
            // schema is valid, but get uri is failed
            TMELog.e(TAG, "uri null");
            return ERRCODE.ERR_GET_URI_FAILED;
        }
        String closePageCallback = "";
        Integer anchorViewId = null;
        if (bundle != null) {
            closePageCallback = bundle.getString(EXTRA_CLOSE_CALLBACK, "");
            if (bundle != null && bundle.containsKey(EXTRA_ANCHOR_VIEW_ID)) {
                anchorViewId = bundle.getInt(EXTRA_ANCHOR_VIEW_ID, -1);
            }
        }

        String pageName = uri.getPath();
        if (TextUtils.isEmpty(pageName)) {
            TMELog.e(TAG, "page name empty, schema:" + uri);
            return ERRCODE.ERR_SCHEMA_PAGE_NAME_EMPTY;
        }

        // Only one leading slash is removed; a path of just "/" is kept as "/" because of the
        // length check.
        if (pageName.startsWith("/") && pageName.length() > 1) {
            pageName = pageName.substring(1);
        }

        // The parameter value is parsed directly as JSON text; a missing or empty value leaves
        // pageData as an empty object.
        String base64EncodedString = queryDecodeParameter(uri, SCHEMA_PAGE_PARAM);

        JSONObject pageData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(base64EncodedString)) {
                String decodedPageData = base64EncodedString;
                pageData = new JSONObject(decodedPageData);
            }
            // The callback key is always written, even as an empty string, and it overrides any
            // value of the same key from the schema.
            pageData.put(EXTRA_CLOSE_CALLBACK, closePageCallback);
            if (anchorViewId != null && anchorViewId != -1) {
                pageData.put(EXTRA_ANCHOR_VIEW_ID, anchorViewId);
            }
        } catch (JSONException e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return ERRCODE.ERR_PAGE_DATA_JSON_FAILED;
        }

        // When the feature is off, the page data may carry "errorUrl" to show instead, or
        // "errorMsg" to toast. Either way the result is a failure code.
        if (!TMESKBizManager.featureEnabled()) {
            String errorUrl = pageData.optString("errorUrl", "");
            if (TextUtils.isEmpty(errorUrl)) {
                String errorMsg = pageData.optString("errorMsg", "");
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.show(errorMsg);
                }
                return ERRCODE.ERR_URL_EMPTY;
            }
            String schema = "";
            if (TextUtils.isEmpty(closePageCallback)) {
                try {
                    JSONObject pageParams = new JSONObject();
                    pageParams.put("url", errorUrl);
                    schema = SCHEMA_URL_SCHEME + "://" + SCHEMA_CONTAINER_WEB + SCHEMA_PAGE_TRANSPARENT_WEB + "?" +
                            SCHEMA_PAGE_PARAM + "=" + URLEncoder.encode(pageParams.toString(), "UTF-8") + "&" +
                            PAUSE_PLAYER + "=0&" +
                            NO_TITLE_BAR + "=1";
                } catch (Exception e) {
                    TMELog.i(TAG, e.getLocalizedMessage());
                }
                if (!TextUtils.isEmpty(schema)) {
                    // This goes back through the public entry point, so the error page is routed
                    // like any other new-format web schema.
                    dispatcherSchema(context, schema, closePageCallback);
                }
            } else {
                // With a callback present, the dialog is shown directly so that dismissing it
                // publishes that callback. Here the player is paused, unlike the redispatched
                // route.
                launchWebPage(context, true, true, errorUrl, closePageCallback);
            }
            // The code reports ERR_KUIKLY_DISABLED even when an error page was shown.
            return ERRCODE.ERR_KUIKLY_DISABLED;
        }

        NotificationCenter.defaultCenter().publish(TMESPageEvent.obtainOpenPageEvent(pageName, pageData));
        return ERRCODE.SUC;
    }

    // tmes_ymzx://kuikly?page=pageName&pageData=urlencoded_json
    private static int handleKukilyLaunchLegacy(Context context, Integer anchorViewId, String schema, String closePageCallback) {
        Uri uri = getUriSafe(schema);
        if (uri == null) {
            // schema is valid, but get uri is failed
            TMELog.e(TAG, "uri null,  schema:" + schema);
            return ERRCODE.ERR_GET_URI_FAILED;
        }

        String base64EncodedString = queryDecodeParameter(uri, "pageData");

        JSONObject pageData = new JSONObject();
        try {
            if (!TextUtils.isEmpty(base64EncodedString)) {
                String decodedPageData = base64EncodedString;
                pageData = new JSONObject(decodedPageData);
            }
            pageData.put(EXTRA_CLOSE_CALLBACK, closePageCallback);
            if (anchorViewId != null && anchorViewId != -1) {
                pageData.put(EXTRA_ANCHOR_VIEW_ID, anchorViewId);
            }
        } catch (JSONException e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return ERRCODE.ERR_PAGE_DATA_JSON_FAILED;
        }

        // The feature switch is checked before the page name, so with the feature off a schema
        // without "page" still shows the error page or returns ERR_URL_EMPTY.
        if (!TMESKBizManager.featureEnabled()) {
            String errorUrl = pageData.optString("errorUrl", "");
            if (TextUtils.isEmpty(errorUrl)) {
                String errorMsg = pageData.optString("errorMsg", "");
                if (!TextUtils.isEmpty(errorMsg)) {
                    ToastUtil.show(errorMsg);
                }
                return ERRCODE.ERR_URL_EMPTY;
            }
            String errorSchema = "";
            if (TextUtils.isEmpty(closePageCallback)) {
                try {
                    // Redispatching this legacy web schema reaches handleWebLaunchLegacy, where
                    // pausePlayer=0 gives false and noTitleBar=1 gives true.
                    errorSchema = SCHEMA_HOST_LEGACY + "://web" + "?" +
                            "url=" + URLEncoder.encode(errorUrl, "UTF-8") + "&" +
                            "pausePlayer=0&" +
                            "noTitleBar=1";
                } catch (Exception e) {
                    TMELog.i(TAG, e.getLocalizedMessage());
                }
                if (!TextUtils.isEmpty(errorSchema)) {
                    dispatcherSchema(context, errorSchema, closePageCallback);
                }
            } else {
                // Unlike the new-format fallback, the direct dialog here does not pause the
                // player.
                launchWebPage(context, true, false, errorUrl, closePageCallback);
            }
            return ERRCODE.ERR_KUIKLY_DISABLED;
        }

        String pageName = queryDecodeParameter(uri, "page");
        if (TextUtils.isEmpty(pageName)) {
            TMELog.e(TAG, "pageName empty, schema:" + schema);
            return ERRCODE.ERR_PAGE_NAME_EMPTY;
        }

        NotificationCenter.defaultCenter().publish(TMESPageEvent.obtainOpenPageEvent(pageName, pageData));
        return ERRCODE.SUC;
    }

    /**
     * Only checks that a path exists and reports success; nothing is launched here.
     */
    private static int handleNativeLaunch(Context context, Uri uri) {
        if (uri == null) {
            TMELog.e(TAG, "uri null");
            return ERRCODE.ERR_GET_URI_FAILED;
        }

        String pageName = uri.getPath();
        if (TextUtils.isEmpty(pageName)) {
            TMELog.e(TAG, "page name empty, schema:" + uri);
            return ERRCODE.ERR_SCHEMA_PAGE_NAME_EMPTY;
        }

        return ERRCODE.SUC;
    }

    private static void launchWebPage(Context context, boolean noTitleBar, boolean pausePlayer, String url, String closePageCallback) {
        // With a non-Activity context nothing is shown and no close callback is published, yet the
        // callers still return SUC.
        if (context != null && context instanceof Activity) {
            CommonDialog dialog;
            if (noTitleBar) {
                // The no-title-bar case uses BgWebDialog and also calls setNotTitleBar; otherwise
                // a plain WebDialog keeps its title bar.
                dialog = new BgWebDialog(context, url);
            } else {
                dialog = new WebDialog(context, url);
            }
            if (noTitleBar) {
                dialog.setNotTitleBar();
            }
            dialog.setPausePlayer(pausePlayer);
            // The callback string is published on every dismiss, even when it is empty, so
            // listeners can match the close to the request that opened the page.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    NotificationCenter.defaultCenter().publish(new TMESWebViewCloseCallback(closePageCallback));
                }
            });
            dialog.show();
        }
    }

    /**
     * getQueryParameter returns the URL-decoded value. A missing key, or a failure to read the
     * key, becomes "", so callers only have to test for empty.
     */
    private static String queryDecodeParameter(Uri uri, String key) {
        try {
            String value = uri.getQueryParameter(key);
            return value == null ? "" : value;
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return "";
        }
    }

    /**
     * Example: "1" gives true, "0" or "2" gives false, and a missing or non-numeric value ("yes")
     * gives defaultValue.
     */
    private static boolean queryDecodeParameterBoolean(Uri uri, String key, boolean defaultValue) {
        Integer intValue = queryDecodeParameterInt(uri, key);
        if (intValue != null) {
            return intValue == 1;
        }
        return defaultValue;
    }

    private static Integer queryDecodeParameterColor(Uri uri, String key) {
        // A value without a leading "#" gets one added, so "ff0000" and "#ff0000" parse alike;
        // empty or unparsable input gives null.
        String colorStr = queryDecodeParameter(uri, key);
        if (TextUtils.isEmpty(colorStr)) {
            return null;
        }
        try {
            int color = Color.parseColor(colorStr.startsWith("#") ? colorStr : "#" + colorStr);
            return color;
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return null;
        }
    }

    private static Integer queryDecodeParameterInt(Uri uri, String key) {
        // Empty input and non-numeric text both give null, which lets the boolean reader tell
        // "absent" from an explicit 0.
        String intStr = queryDecodeParameter(uri, key);
        if (TextUtils.isEmpty(intStr)) {
            return null;
        }
        try {
            int value = Integer.valueOf(intStr);
            return value;
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Uri.parse does not check its input, so this mainly guards against unexpected exceptions; a
     * null result is treated as ERR_GET_URI_FAILED.
     */
    private static Uri getUriSafe(String schema) {
        try {
            Uri uri = Uri.parse(schema);
            return uri;
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
            return null;
        }
    }

    /**
     * Invalid JSON gives an empty list rather than null; each element is turned into a string with
     * optString.
     */
    private static ArrayList<String> getVidArray(String vidListStr) {
        JSONArray vidChain = null;
        try {
            vidChain = new JSONArray(vidListStr);
        } catch (JSONException e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }

        if (vidChain == null) {
            return new ArrayList<>();
        }

        ArrayList<String> vidArray = new ArrayList<>();
        try {
            for (int i = 0; i < vidChain.length(); i++) {
                vidArray.add(vidChain.optString(i));
            }
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }
        return vidArray;
    }

    /**
     * Same parsing as the vid list: invalid JSON gives an empty list, and elements are turned into
     * strings.
     */
    private static ArrayList<String> getTitleArray(String titleListStr) {
        JSONArray titleChain = null;
        try {
            titleChain = new JSONArray(titleListStr);
        } catch (JSONException e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }

        if (titleChain == null) {
            return new ArrayList<>();
        }

        ArrayList<String> titleArray = new ArrayList<>();
        try {
            for (int i = 0; i < titleChain.length(); i++) {
                titleArray.add(titleChain.optString(i));
            }
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }
        return titleArray;
    }

    /**
     * Example: ["3","","x"] gives [3,1,1], because empty or non-numeric entries default to 1.
     */
    private static ArrayList<Integer> getCommentNumArray(String commentNumListStr) {
        JSONArray commentNumChain = null;
        try {
            commentNumChain = new JSONArray(commentNumListStr);
        } catch (JSONException e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }

        if (commentNumChain == null) {
            return new ArrayList<>();
        }

        ArrayList<Integer> commentNumArray = new ArrayList<>();
        try {
            for (int i = 0; i < commentNumChain.length(); i++) {
                // The per-element try lets one bad entry fall back to 1 without stopping the loop
                // or dropping later entries.
                try {
                    String str = commentNumChain.optString(i);
                    if (TextUtils.isEmpty(str)) {
                        commentNumArray.add(1);
                    } else {
                        commentNumArray.add(Integer.valueOf(str));
                    }
                } catch (Exception e) {
                    commentNumArray.add(1);
                }
            }
        } catch (Exception e) {
            TMELog.e(TAG, e.getLocalizedMessage());
        }
        return commentNumArray;
    }
}
