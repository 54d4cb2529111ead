/*
 * Groups fixed values under Biz (start and source types, client version, string constants, package
 * names, resource version) and Player (player ids and names).
 */
package com.tencent.tme.live.framework.common;

/**
 * 业务与播放器常量
 */
public class STDConstants {
    public static class  Biz{
        public static final int START_TV = 1;
        public static final int START_POP = 2;
        public static final int SOURCE_TYPE_POP_TO_TV = 5;
        public static final int RESOURCE_VISIT_TYPE = 0;
        public static final int LIVE_TV = 1;
        public static final int CLIENT_VERSION = 10171506;
        public static final String BUILD_INFO = "buildExtra";
        public static final String QUIT_CALLBACK = "quitCallBack";
        public static final String TMES_DEMO_PACKAGE_NAME = "com.tencent.tmesymzx";
        public static final String TMES_STD_DEMO_PACKAGE_NAME = "com.tencent.tmesletsgo";
        /**
         * This prefix is shared by both demo package names above.
         */
        public static final String TMES_PACKAGE_NAME_PREFIX = "com.tencent.tmes";
        public static final String TMES_RESOURCES_VERSION = "ymzx/15.0";
    }

    public static class Player {
        /**
         * These integer ids and the three name strings below are separate sets; nothing here maps
         * one to the other.
         */
        public static final int TX_VIDEO = 1;
        public static final int TX_CLOUD = 2;

        public static final String IEGG_PLAYER = "IEGGPlayer";
        public static final String CLOUD_PLAYER = "CloudPlayer";
        public static final String SUPER_PLAYER = "SuperPlayer";
    }
}
