/*
 * Reads a JSON config from the current resource directory on disk, falling back to a JSON file
 * bundled in the app assets, and copies three version fields from whichever source was last
 * loaded. A single shared instance caches both parsed objects, re-reading the disk file only when
 * the resource path reported by the biz manager changes. Each getter runs the lookup first for its
 * side effect of refreshing the fields, so a getter always reflects the latest load. release
 * empties the caches and fields, so the next getter reloads from scratch.
 */
package com.tencent.tmes.tkuikly;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.tools.JsonUtils;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.tools.FileUtils;
import com.tencent.tmes.tkuikly.base.TMESKBizManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class KuiklyConfigInfo {

    /**
     * Relative to the resource directory's "assets" folder, not to the app's bundled assets.
     */
    private static final String KUIKLY_ASSETS_CONFIG_PATH = "common/Config.json";
    private static final String SDK_ASSETS_CONFIG_PATH = "TMES/kuikly/Config.json";

    private static final String TAG = "KuiklyConfigInfo";

    private String clientNum;
    private String productVersion;
    private String commitId;
    private JSONObject sdkConfigInfoJson;
    private JSONObject kuiklyConfigInfoJson;

    /**
     * The resource path whose config is cached in kuiklyConfigInfoJson; a different path triggers
     * a reload.
     */
    private String currentKuiklyResPath;

    private static KuiklyConfigInfo mInstance;

    /**
     * The disk config wins whenever one has been loaded; the bundled config is consulted only when
     * none has.
     */
    private JSONObject getConfigInfoJson() {
        JSONObject configInfo = getConfigInfoJsonFromKuiklyAssets();
        if (configInfo == null) {
            configInfo = getConfigJsonFromSDKAssets();
        }

        return configInfo;
    }

    private JSONObject getConfigInfoJsonFromKuiklyAssets() {
        JSONObject configInfoJson = null;
        if (Configs.context != null) {
            String kuiklyResPath = TMESKBizManager.getCurrentResourcePath(Configs.context);
            // An empty or unchanged path skips the disk read and falls through to return whatever
            // was cached before.
            if (!TextUtils.isEmpty(kuiklyResPath) && !TextUtils.equals(kuiklyResPath, currentKuiklyResPath)) {
                configInfoJson = getConfigInfoJsonFromKuiklyAssets(kuiklyResPath);
                if (configInfoJson != null) {
                    try {
                        if (Configs.isDebug || Configs.isWhite) {
                            TMELog.d(TAG, "[sdcardAssets]load from:" + kuiklyResPath);
                            TMELog.d(TAG, "[sdcardAssets]content:" + configInfoJson.toString(2));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The path is recorded only after a successful parse, so a failed read is
                    // retried on the next call.
                    kuiklyConfigInfoJson = configInfoJson;
                    currentKuiklyResPath = kuiklyResPath;
                    update(configInfoJson);
                }
            } else {
                TMELog.d(TAG, "[sdcardAssets]kuiklyResPath not changed:" + kuiklyResPath);
            }
        }

        // Can return a config loaded from an earlier path when the current path gives nothing.
        return kuiklyConfigInfoJson;
    }

    private JSONObject getConfigJsonFromSDKAssets() {
        // The bundled config is parsed once and then served from cache until release.
        if (sdkConfigInfoJson != null) {
            return sdkConfigInfoJson;
        }

        if (Configs.context != null) {
            JSONObject jsonObject = JsonUtils.loadJSONFromAsset(Configs.context, SDK_ASSETS_CONFIG_PATH);
            if (jsonObject != null) {
                sdkConfigInfoJson = jsonObject;
                try {
                    if (Configs.isDebug || Configs.isWhite) {
                        TMELog.d(TAG, "[innerAssets]load from:" + SDK_ASSETS_CONFIG_PATH);
                        TMELog.d(TAG, "[innerAssets]content:" + sdkConfigInfoJson.toString(2));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                update(sdkConfigInfoJson);
                return sdkConfigInfoJson;
            }
        }
        return null;
    }

    /**
     * Synchronized so two threads cannot each create an instance; the fields themselves are not
     * guarded.
     */
    public static synchronized KuiklyConfigInfo getInstance() {
        if (mInstance == null) {
            mInstance = new KuiklyConfigInfo();
        }

        return mInstance;
    }

    /**
     * optString yields an empty string for a missing key, so absent fields become "" rather than
     * null.
     */
    private void update(JSONObject jsonObject) {
        if (jsonObject != null) {
            clientNum = jsonObject.optString("ClientNum");
            productVersion = jsonObject.optString("ProductVersion");
            commitId = jsonObject.optString("ReleaseCommitID");
        }
    }

    public String getClientNum() {
        // Called only to refresh the fields; the returned object is ignored.
        getConfigInfoJson();
        return clientNum;
    }

    public String getCommitId() {
        getConfigInfoJson();
        return commitId;
    }

    /**
     * Returns "" when neither source could be loaded.
     */
    public String getConfigInfo() {
        JSONObject jsonObject = getConfigInfoJson();
        if (jsonObject != null) {
            return jsonObject.toString();
        } else {
            return "";
        }
    }

    public String getProductVersion() {
        getConfigInfoJson();
        return productVersion;
    }

    public String getVersion() {
        String clientNum = getClientNum();
        if (TextUtils.isEmpty(clientNum)) {
            return "";
        }
        // Prefixes "12" to the client number, so "345" becomes "12345"; an empty number yields "".
        return String.format("12%s", clientNum);
    }

    public void release() {
        // An empty path differs from any real path, so the next lookup re-reads the disk config.
        currentKuiklyResPath = "";
        kuiklyConfigInfoJson = null;
        sdkConfigInfoJson = null;
        clientNum = "";
        productVersion = "";
        commitId = "";
    }

    private JSONObject getConfigInfoJsonFromKuiklyAssets(String kuiklyResPath) {
        JSONObject configInfoJson = null;
        if (Configs.context != null) {
            if (TextUtils.isEmpty(kuiklyResPath)) {
                return configInfoJson;
            }

            // Resolves to "<resource path>/assets/common/Config.json".
            File file = new File(kuiklyResPath, "assets/" + KUIKLY_ASSETS_CONFIG_PATH);
            try {
                String content = FileUtils.ReadTxtFile(file.getAbsolutePath());
                if (content != null) {
                    configInfoJson = new JSONObject(content);
                }
            } catch (Exception e) {
                TMELog.e(TAG, e.getLocalizedMessage());
            }
        }

        return configInfoJson;
    }
}
