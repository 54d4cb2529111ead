package com.tencent.tme.live.framework;

public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "com.tencent.tme.live.framework";
    public static final String BUILD_TYPE = "release";
    public static final String COMMIT_ID = "350f04f5";
    public static final String BRANCH_NAME = "ymzx/15.0";
    public static final String RESOURCE_COMMIT_ID = "2b85f6d";
    public static final String RESOURCE_BRANCH_NAME = "ymzx/15.0";
    public static final String RESOURCE_DPI = "3x";
    public static final String RESOURCE_LOCATION = "INNER";
    public static final String ASSETS_KUIKLY_BUNDLE_MD5 = "687DF778A638F17B6EAC64AAF1CAE5FE";
    public static final String PLAYER_VERSION = "1.9.0.079";
    public static final String PLAYER_CLASS = "com.tencent.tmes.player.SuperPlayer";
    public static final String pbType = "TMES_STD";
    public static final String gameID = "ymzx";
    public static final String cmdDef = "com.tencent.tmes.biz.pbstd.TMESCommandDef";
    public static final String reqBodyBuilder = "com.tencent.tmes.biz.pbstd.TMESPb3RequestBodyBuilder";
    public static final String rspBeanBuilder = "com.tencent.tmes.biz.pbstd.TMESPb3ResponseBeanBuilder";
    public static final int tvVersionCode = 10171506;
}
