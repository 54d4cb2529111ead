/*
 * Reads settings from a JSON config that a subclass locates in app assets or in a local file, with
 * getVisitType choosing assets only, local only, or local first and then assets. Each source is
 * read once, parsed into a JSONObject and cached for the life of the instance. Lookups return
 * empty strings or null instead of throwing when there is no application context, when the source
 * is missing or unreadable, or when the key is absent.
 */
package com.tencent.tme.live.framework.res;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.tools.ResCloser;
import com.tencent.tme.log.TMELog;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public abstract class BaseResConfVisitor {
    private static final String TAG = "BaseResConfVisitor";

    /**
     * TYPE_ASSETS reads only assets and TYPE_LOCAL only the local file; any other value tries
     * local first, then assets.
     */
    protected static final int TYPE_ASSETS = 0;

    protected static final int TYPE_LOCAL = 1;

    /**
     * Cached local config; it stays null after a failed or empty read, so the next lookup tries
     * the read again.
     */
    private JSONObject mLocalJsonObj = null;

    private JSONObject mAssetsJsonObj = null;

    /**
     * 返回标识：0 assets 1 本地文件，其他先本地后 assets
     */
    abstract int getVisitType();

    abstract InputStream getAssetsStream(Context context) throws IOException;

    abstract File getLocalFile() ;

    /**
     * Returns null when the subclass has no local file, which the callers treat as an empty
     * config.
     */
    private InputStream getInputStream(Context context, boolean isAssets) throws IOException {
        File file;
        InputStream inputStream = null;
        if (isAssets) {
            inputStream = getAssetsStream(context);
        } else {
            file = getLocalFile();
            if (file != null) {
                inputStream = new FileInputStream(file);
            }
        }
        return inputStream;
    }

    /**
     * Lines are joined without separators, which JSON parsing does not need; on a read error the
     * partial text is returned and the caller's parse may reject it.
     */
    private String getJson(InputStream input) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(input, "utf-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                builder.append(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            ResCloser.close(reader);
        }
        return builder.toString();
    }

    private JSONObject getLocalConfJson(Context context) {
        if (mLocalJsonObj == null) {
            InputStream inputStream = null;
            try {
                inputStream = getInputStream(context, false);
                if (inputStream != null) {
                    String jsonStr = getJson(inputStream);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        mLocalJsonObj = new JSONObject(jsonStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                TMELog.e(e.getMessage());
            } finally {
                ResCloser.close(inputStream);
            }
        }
        // A fresh empty object stands in when nothing parsed, so opt lookups need no null check.
        return mLocalJsonObj == null ? new JSONObject() : mLocalJsonObj;
    }

    private JSONObject getAssetsConfJson(Context context) {
        if (mAssetsJsonObj == null) {
            InputStream inputStream = null;
            try {
                inputStream = getInputStream(context, true);
                if (inputStream != null) {
                    String jsonStr = getJson(inputStream);
                    if (!TextUtils.isEmpty(jsonStr)) {
                        mAssetsJsonObj = new JSONObject(jsonStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                TMELog.e(e.getMessage());
            } finally {
                ResCloser.close(inputStream);
            }
        }
        return mAssetsJsonObj == null ? new JSONObject() : mAssetsJsonObj;
    }

    private String getLocalValue(String key) {
        String res = "";
        if (Globals.getContext() == null) {
            return res;
        }

        return getLocalConfJson(Globals.getContext()).optString(key, "");
    }

    private String getAssetsValue(String key) {
        String res = "";
        if (Globals.getContext() == null) {
            return res;
        }

        return getAssetsConfJson(Globals.getContext()).optString(key, "");
    }

    /**
     * Assets type tries key, then defaultKey. Local type tries key only. Otherwise it tries local
     * key, then assets key, then assets defaultKey, and the default is never looked up locally.
     * Example: "conn_x_test" missing in both sources falls back to the assets "conn" entry.
     */
    protected String getValue(String key, String defaultKey) {
        if (getVisitType() == TYPE_ASSETS) {
            String res = getAssetsValue(key);
            if (TextUtils.isEmpty(res)) {
                res = getAssetsValue(defaultKey);
            }
            return res;
        }

        if (getVisitType() == TYPE_LOCAL) {
            return getLocalValue(key);
        }

        String res = getLocalValue(key);
        if (TextUtils.isEmpty(res)) {
            res = getAssetsValue(key);
        }

        if (TextUtils.isEmpty(res)) {
            res = getAssetsValue(defaultKey);
        }

        return res;
    }

    /**
     * Unlike getValue there is no default key; null means no context or no array under key in any
     * source consulted.
     */
    protected JSONArray getJSONArray(String key) {
        if (Globals.getContext() == null) {
            return null;
        }

        if (getVisitType() == TYPE_ASSETS) {
            return getAssetsConfJson(Globals.getContext()).optJSONArray(key);
        }

        if (getVisitType() == TYPE_LOCAL) {
            return getLocalConfJson(Globals.getContext()).optJSONArray(key);
        }

        JSONArray res = getLocalConfJson(Globals.getContext()).optJSONArray(key);
        if (res == null) {
            res = getAssetsConfJson(Globals.getContext()).optJSONArray(key);
        }
        return res;
    }

    /**
     * Same source order as getJSONArray, returning null when no object is found under key.
     */
    protected JSONObject getJSONObj(String key) {
        JSONObject jsonObject = null;
        if (Globals.getContext() == null) {
            return jsonObject;
        }

        if (getVisitType() == TYPE_ASSETS) {
            return getAssetsConfJson(Globals.getContext()).optJSONObject(key);
        }

        if (getVisitType() == TYPE_LOCAL) {
            return getLocalConfJson(Globals.getContext()).optJSONObject(key);
        }

        jsonObject = getLocalConfJson(Globals.getContext()).optJSONObject(key);
        if (jsonObject == null) {
            jsonObject = getAssetsConfJson(Globals.getContext()).optJSONObject(key);
        }
        return jsonObject;
    }
}
