/*
 * Stores developer-panel settings in a multi-process SharedPreferences file named "tmes_gm_cfg".
 * Each key is suffixed with the current Configs.openid, so values are kept per account. getValue
 * and setValue are the shared path: getEnvType, setEnvType and isTestEnv wrap the "envType" key,
 * and parse writes or wipes a value supplied from outside. A null Context makes every read return
 * its default and every write do nothing.
 */
package com.tencent.tme.live.framework.view.gm;

import android.content.Context;
import android.content.SharedPreferences;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.tools.TextUtil;
import com.tencent.tme.log.TMELog;

public class GMConfigs {
    private static Boolean playerLogcatSwitcher;
    public static final String ENV_TEST = "test";
    public static final String ENV_FORMAL = "formal";
    public static final String ENV_PREVIEW = "preview";
    public static final String ON = "1";
    public static final String OFF = "0";

    /**
     * 获取设置的环境，参考 {@link #ENV_TEST} 等常量
     */
    public static String getEnvType(Context context) {
        // With nothing stored, the formal environment is reported.
        return getValue(context, "envType", ENV_FORMAL);
    }

    /**
     * 设置环境
     */
    public static void setEnvType(Context context, String value) {
        setValue(context, "envType", value);
    }

    /**
     * 获取环境是否是测试环境
     */
    public static boolean isTestEnv(Context context) {
        return ENV_TEST.equals(getEnvType(context));
    }

    private static SharedPreferences getSharedPreferences(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("tmes_gm_cfg", Context.MODE_MULTI_PROCESS);
    }

    public static void setValue(Context context, String key, String value) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            // For key "envType" and openid "u1" the stored key is "envType_u1"; apply writes the
            // change asynchronously.
            sp.edit().putString(key + "_" + Configs.openid, value).apply();
        }
    }

    public static String getValue(Context context, String key, String defVal) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            String result = sp.getString(key + "_" + Configs.openid, defVal);
            return result;
        }
        return defVal;
    }

    private static void clearAllValues(Context context) {
        SharedPreferences sp = getSharedPreferences(context);
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }

    public static boolean isPlayerLogcatEnable(Context context) {
        // The value is read once and cached in the static field, so a later change to the stored
        // value is not seen here until the process restarts.
        if (playerLogcatSwitcher == null) {
            playerLogcatSwitcher = ON.equals(getValue(context, "playerLogcatSwitcher", OFF));
        }
        return playerLogcatSwitcher;
    }

    public static void parse(String key, String envInfo) {
        TMELog.d("[NetEnv]SDKConfigs", "envInfo=" + envInfo);
        // Only a non-blank value longer than 10 characters is kept. For example, "abc" (3
        // characters) or "" clears the whole file, for every key and openid, not just this key.
        if (TextUtil.isNotBlank(envInfo) && envInfo.length() > 10) {
            setValue(Globals.getContext(), key, envInfo);
            return;
        }
        clearAllValues(Globals.getContext());
    }
}
