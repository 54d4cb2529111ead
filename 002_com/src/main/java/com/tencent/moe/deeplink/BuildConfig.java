package com.tencent.moe.deeplink;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final boolean DebugType = true;

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;

    public static final String BuildNo = "deeplink_2024-10-28 20:15:38_0.0.0.0";

    public static final String VERSION_NAME = "1.0";

    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.moe.deeplink";
}
