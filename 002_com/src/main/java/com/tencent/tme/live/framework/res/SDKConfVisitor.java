/*
 * Reads the SDK configuration through the base visitor and exposes its entries as typed getters
 * for keys, ids, hosts, the player setup and tip dialogs. Key values have a fixed marker stripped
 * before they are returned. Host getters let a GMConfigs value override the local entry.
 * clientType is built from bizId, and the player setup is picked by matching the running app's
 * package name. One shared instance is created lazily through getInstance.
 */
package com.tencent.tme.live.framework.res;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.PlayerConfig;
import com.tencent.tme.live.framework.tools.JsonUtils;
import com.tencent.tme.live.framework.tools.PackageUtil;
import com.tencent.tme.live.framework.view.gm.GMConfigs;
import com.tencent.tme.log.TMELog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SDKConfVisitor extends BaseResConfVisitor {
    private static final String TAG = "SDKConfVisitor";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built object.
     */
    private static volatile SDKConfVisitor mInstance;

    /**
     * Marker text that decryption removes from key values; the string is used as it stands.
     */
    private static final String PRO_GUARD_KEY = "#*&946f4+";

    @Override
    File getLocalFile() {
        return ResConfigInfo.getLocalSDKConfig();
    }

    @Override
    int getVisitType() {
        return 0;
    }

    @Override
    InputStream getAssetsStream(Context context) throws IOException {
        return ResConfigInfo.getAssetsSDKConfig(context);
    }


    /**
     * Returns null, empty or marker-free input unchanged; otherwise it removes every occurrence of
     * the marker, so "ab" + marker + "cd" becomes "abcd".
     */
    private String decryption(String value) {
        if (TextUtils.isEmpty(value)) {
            return value;
        }

        if (!value.contains(PRO_GUARD_KEY)) {
            return value;
        }

        return value.replace(PRO_GUARD_KEY, "");
    }

    /**
     * http key
     *
     * @return http key
     */
    public String getHttpKey() {
        // The empty default passes through decryption unchanged, so a missing key yields "".
        String key = getValue("httpKey", "");

        return decryption(key);
    }

    /**
     * 长连接 Key
     *
     * @return 长连接 Key
     */
    public String getConnKey() {
        String connKey = getValue("connKey", "");

        return decryption(connKey);
    }

    /**
     * 获取 bizId
     *
     * @return bizId
     */
    public String getBizId() {
        return getValue("bizId", "00");
    }

    /**
     * 获取 gameId
     *
     * @return gameId
     */
    public String getTMESGameId() {
        return getValue("gameId", "std");
    }

    /**
     * 是否海外
     *
     * @return true 海外 false 非海外
     */
    public boolean isAbroad() {
        // Only the exact string "1" means abroad; values such as "true" or "01" give false.
        return getValue("isAbroad", "0").equals("1");
    }

    /**
     * Needs both the "languageMap" object and its "Android" child; if either is missing it returns
     * null rather than an empty map.
     */
    public Map<String, Object> getLanguageMap() {
        JSONObject superPlayer = getJSONObj("languageMap");
        JSONObject curConfig = null;
        if (superPlayer != null) {
            curConfig = superPlayer.optJSONObject("Android");
        }
        return curConfig != null ? JsonUtils.mapping(curConfig) : null;
    }

    /**
     * 获取 clientType
     *
     * @return 10 + biz
     */
    public String getClientType() {
        // Prefixes "10" to the bizId text, so the default bizId "00" gives "1000".
        return "10" + getBizId();
    }

    /**
     * 获取 clientType的int值
     *
     * @return 10 + biz
     */
    public int getClientTypeInt() {
        // A bizId that is not numeric, for example "ab" giving "10ab", or one too large for an
        // int, makes the parse fail and returns 0.
        try {
            return Integer.parseInt(getClientType());
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    /**
     * 获取播放器配置信息
     *
     * @return 播放器配置信息
     */
    public PlayerConfig getPlayerConfig() {
        // This empty config is what callers get when no entry is chosen.
        PlayerConfig config = new PlayerConfig();

        JSONObject superPlayer = getJSONObj("superPlayerConfig");

        // Each entry's packageId is compared with this package name to select the entry for the
        // running app.
        String packageName = PackageUtil.getPackageName(Globals.getContext());

        if (superPlayer != null) {
            JSONArray curConfig = superPlayer.optJSONArray("Android");
            if (curConfig != null) {
                // One object is reused for every entry, so each pass overwrites its fields, and
                // after the loop it holds the last entry's values.
                PlayerConfig tempConfig = new PlayerConfig();
                JSONObject obj;
                for (int index = 0; index < curConfig.length(); index++) {
                    obj = curConfig.optJSONObject(index);
                    tempConfig.packageId = obj.optString("packageId");
                    tempConfig.vsKey = decryption(obj.optString("vsKey"));
                    tempConfig.sdtFrom = obj.optString("sdtfrom");
                    tempConfig.platForm = obj.optString("platform");

                    // The first entry whose packageId equals the app's package name is returned at
                    // once.
                    if (TextUtils.equals(tempConfig.packageId, packageName)) {
                        return tempConfig;
                    }
                }

                // In demo builds with no match, the last entry is used if its packageId is not
                // empty.
                if (PackageUtil.isDemo() || PackageUtil.isSTDDemo()) { //demo环境
                    if (!TextUtils.isEmpty(tempConfig.packageId)) {
                        return tempConfig;
                    }
                }
            }
        }

        getJSONObj("cloudPlayerConfig");

        return config;
    }

    /**
     * 获取网络业务请求 host
     * 优先使用GM配置，本地配置其次
     * @return http 请求 host
     */
    public String getInternalHttpHost() {
        // The local "httpHost" value, or "" if it is absent, is passed as the default, so a
        // GMConfigs value wins whenever one exists.
        return GMConfigs.getValue(Globals.getContext(), "httpHost", getValue("httpHost", ""));
    }

    /**
     * 获取长连接请求host
     * 优先使用GM配置，本地配置其次
     * @return 长连接 host
     */
    public String getInternalConnHost() {
        return GMConfigs.getValue(Globals.getContext(), "connHost", getValue("connHost", ""));
    }

    /**
     * 获取数据上报请求 host
     * 优先使用GM配置，本地配置其次
     * @return data report host
     */
    public String getInternalReportHost() {
        return GMConfigs.getValue(Globals.getContext(), "reportHost", getValue("reportHost", ""));
    }

    public void println() {
        // Logs only in debug builds.
        if (Globals.isDebug) {
            // key values are masked so that they never end up in the log
            TMELog.d(TAG, "httpKey:" + (TextUtils.isEmpty(getHttpKey()) ? "" : "***") + "\n" +
                    "connKey:" + (TextUtils.isEmpty(getConnKey()) ? "" : "***") + "\n" +
                    "gameId:" + getTMESGameId() + "\n" +
                    "isAbroad:" + isAbroad() + "\n" +
                    "clientType:" + getClientType() + "\n" +
                    "connHost:" + getInternalConnHost() + "\n" +
                    "httpHost:" + getInternalHttpHost() + "\n" +
                    "playerConfig:" + getPlayerConfig().toString() + "\n" +
                    "bizId:" + getBizId());
        }
    }

    public boolean isTipsCloseButtonShow() {
        // Only "1" shows the close button; any other value or a missing entry hides it.
        String value = getValue("showTipsClose", "0");
        return value.equals("1");
    }


    /**
     * 获取收到成功回包翻译后弹窗提示模板
     */
    public int getDialogTemplateFromRecvSuccess() {
        return getDialogTemplateByName("recvSuc");
    }

    /**
     * 获取收到失败回包翻译后弹窗提示模板
     */
    public int getDialogTemplateFromRecvFailed() {
        return getDialogTemplateByName("recvFail");
    }

    private int getDialogTemplateByName(String name) {
        // tipsView holds a JSON object as text; the empty default makes the JSONObject constructor
        // throw, which is logged, and 0 is returned.
        String jStr = getValue("tipsView", "");
        int result = 0;
        try {
            JSONObject jObj = new JSONObject(jStr);
            // A template name missing from the object keeps the result at 0.
            result = jObj.optInt(name, result);
        } catch (JSONException e) {
            TMELog.e(TAG, e.getMessage(), e);
        }

        return result;
    }

    public static SDKConfVisitor getInstance() {
        // Double-checked locking: the unsynchronized check skips the lock once the instance
        // exists, and the second check stops two threads from both creating one.
        if (mInstance == null) {
            synchronized (SDKConfVisitor.class) {
                if (mInstance == null) {
                    mInstance = new SDKConfVisitor();
                }
            }
        }

        return mInstance;
    }
}
