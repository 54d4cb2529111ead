package com.tencent.moe.wva;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.moe.wva";
    public static final String BUILD_TYPE = "release";
    public static final String BuildNo = "wva_2025-08-18 14:45:23_0.0.0.0";
    public static final boolean DebugType = true;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
