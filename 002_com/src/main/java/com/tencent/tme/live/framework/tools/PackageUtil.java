/*
 * Reads facts about the host package from the PackageManager: version code and name, a manifest
 * meta-data string, and the package name. The two demo checks compare that package name, taken
 * from the global context, with fixed package names. Each lookup catches its failure and returns a
 * default instead of throwing.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.log.TMELog;

/**
 * 版本管理工具类
 *
 */
public class PackageUtil {
    /**
     * 获取应用版本号
     *
     * @param context 上下文
     * @return 版本号
     */
    public static int getAppVersionCode(Context context) {
        // Stays 0 if the lookup throws, so 0 means the version is unknown.
        int versionCode = 0;
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (Exception e) {
            TMELog.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    /**
     * 获取应用的正式版本号
     *
     * @return 正式版本号
     */
    public static String getAppVersionName(Context context) {
        // Stays "" if the lookup fails, and the check below also turns a null versionName into "".
        String versionName = "";
        try {
            PackageManager manager = context.getPackageManager();
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;

            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            TMELog.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    public static String getApplicationMetaStr(Context context, String metastr) {
        // The "" default only covers a null context or a missing meta-data bundle.
        // Bundle.getString returns null when the key is absent or not a string, so callers can
        // still get null.
        String value = "";
        if (context == null) {
            return value;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(getPackageName(context), PackageManager.GET_META_DATA);
            if (appInfo != null && appInfo.metaData != null) {
                value = appInfo.metaData.getString(metastr);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * 获取包名
     *
     * @param context 上下文
     * @return 包名
     */
    public static String getPackageName(Context context) {
        // A null context gives "", which never equals the demo package names below.
        String packageName = "";
        if (context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    public static boolean isDemo() {
        // TextUtils.equals tolerates null, so a null package name simply gives false.
        return TextUtils.equals(PackageUtil.getPackageName(Globals.getContext()),"com.tencent.tmesymzx");
    }

    public static boolean isSTDDemo(){
        return TextUtils.equals(PackageUtil.getPackageName(Globals.getContext()),"com.tencent.tmesletsgo");
    }
}
