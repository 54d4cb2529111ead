/*
 * Holds the live SDK's settings as static fields that the whole process reads and writes directly,
 * with no locking or accessors. String fields start as empty rather than null, so an unset value
 * appears empty in getString. The int fields start at 0 until they are assigned. getString gathers
 * part of these fields into one line, and getSDKInt exposes the platform's API level.
 */
package com.tencent.tme.biz.network;

import android.content.Context;
import android.os.Build;

/**
 * The live SDK's process-wide settings: the launch data, the hosts and keys of the SDK config and the tokens of
 * the HTTP auth. Filled by {@code std/common/Initialization} and the auth helper, read by the clients.
 */
public class Configs {
    public static Context context;
    public static boolean isDebug;
    public static boolean isWhite;

    public static String domainConn = "";
    public static String domainHttp = "";
    public static String domainReport = "";
    public static String httpkey = "";
    public static String defaultDecryptKey = "";
    public static String tmeGameId = "";

    public static String appid = "";
    public static String openid = "";
    public static String gameUid = "";
    public static String accountType = "";
    public static String area = "";
    public static String partition = "";
    public static String regionid = "";
    public static String lang = "";
    public static String loginkit = "";
    public static String nikeName = "";
    public static String machineCode = "";
    public static String modleName = "";
    public static String systemVersion = "";
    public static String roomId = "";
    public static int clientType;
    public static int clientVer;
    public static int sourceType;
    public static int httpSeq;

    public static String tmesStoken = "";
    public static String tmesRefreshToken = "";

    /**
     * Returns the device's Android API level from Build.VERSION.SDK_INT, read at each call.
     */
    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Builds a one-line summary of selected fields; httpkey, defaultDecryptKey, tmesStoken and
     * tmesRefreshToken are not among them, and neither are gameUid, machineCode or nikeName.
     */
    public static String getString() {
        return "Configs{domainConn=" + domainConn + ", domainHttp=" + domainHttp + ", domainReport=" + domainReport
                + ", appid=" + appid + ", openid=" + openid + ", accountType=" + accountType + ", area=" + area
                + ", partition=" + partition + ", regionid=" + regionid + ", lang=" + lang + ", clientType=" + clientType
                + ", clientVer=" + clientVer + ", roomId=" + roomId + ", isDebug=" + isDebug + "}";
    }
}
