package com.tencent.moe.file;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final boolean DebugType = true;

    public static final String BUILD_TYPE = "release";

    public static final int VERSION_CODE = 1;

    public static final String BuildNo = "file_2024-08-05 11:10:41_0.0.0.0";

    public static final String VERSION_NAME = "1.0";

    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.moe.file";
}
