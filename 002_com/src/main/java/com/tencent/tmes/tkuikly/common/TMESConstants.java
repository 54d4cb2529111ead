package com.tencent.tmes.tkuikly.common;

/** The host's settings that the page host copies in when it attaches, and the assets path of the page shown last. */
public class TMESConstants {
    public static int androidSDKVersion;
    public static boolean notchAdapterSwitch;
    public static String ASSETS_KUIKLY_BUNDLE_MD5 = "";
    public static String SCHEMA_HOST = "";
    public static String hostServicePackage;
    public static String kuiklyAssetsPath;
}
