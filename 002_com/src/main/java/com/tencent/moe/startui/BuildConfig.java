package com.tencent.moe.startui;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.moe.startui";
    public static final String BUILD_TYPE = "release";
    public static final String BuildNo = "startui_2024-11-07 10:35:20_0.0.0.0";
    public static final boolean DebugType = true;
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0";
}
