package com.tencent.moe.loading;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final boolean DebugType = true;

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;

    public static final String BuildNo = "loading_2025-09-15 11:11:10_0.0.0.0";

    public static final String VERSION_NAME = "1.0";

    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.moe.loading";
}
