package com.tencent.moe.common;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final boolean DebugType = true;

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;

    public static final String BuildNo = "common_2024-08-09 15:08:27_0.0.0.0";

    public static final String VERSION_NAME = "1.0";

    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.moe.common";
}
