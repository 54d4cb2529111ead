/*
 * Integer result codes the SDK reports to callers. Zero means success, and small values cover
 * event, parameter, init and config failures. A separate block covers Android-only failures.
 */
package com.tencent.tme.live.framework.api;

/**
 * tencentLiveSDK 对外错误码定义
 */

public class ErrorConstants {

    public static final int SUCCESS = 0;
    public static final int ERROR_EVENT_NULL = 1;
    public static final int ERROR_EVENT_INVALID = 2;
    public static final int ERROR_PARAM_NULL = 3;
    public static final int ERROR_PARAM_INVALID = 4;
    public static final int ERROR_PARAM_PARSE_EXCEPTION = 5;
    public static final int ERROR_REINIT = 6;
    public static final int ERROR_RESTART = 7;
    public static final int ERROR_SOURCETYPE_INVALID = 8;
    public static final int ERROR_START_UNMAIN = 9;
    public static final int ERROR_SERVER_CONFIG_INVALID = 10;
    public static final int ERROR_MATCH_LIVE_CONFIG_CLOSED = 11;
    public static final int ERROR_POP_LIVE_CONFIG_CLOSED = 12;
    public static final int ERROR_POP_LIVE_TIMEOUT = 13;
    public static final int ERROR_USER_INFO_NULL = 14;
    public static final int ERROR_POP_INFO_NULL = 15;
    public static final int ERROR_INIT = 16;

    /**
     * Resource-path failures sit apart at 100, outside the 0–16 run above.
     */
    public static final int ERROR_RESOURCE_PATH_INVALID = 100;
    // android相关

    public static final int ANDROID_ERROR_BASE = 400;
    /**
     * Android codes are offsets from ANDROID_ERROR_BASE, so this block runs from 401 up to 412 for
     * ERROR_REGION_INVALID; a new code here takes the next offset, 13, giving 413.
     */
    public static final int ERROR_SYSTEM_VERSION_INVALID = ANDROID_ERROR_BASE + 1;
    public static final int ERROR_UNITY_ACTIVITY_NULL = ANDROID_ERROR_BASE + 2;
    public static final int ERROR_CREATE_TME_PROCESS_INVALID = ANDROID_ERROR_BASE + 3;
    public static final int ERROR_TME_PROCESS_CONTROLLER_NULL = ANDROID_ERROR_BASE + 4;
    public static final int ERROR_TME_PROCESS_BINDER_INVALID = ANDROID_ERROR_BASE + 5;

    public static final int ERROR_TME_PROCESS_BINDER_EXCEPTION = ANDROID_ERROR_BASE + 6;

    public static final int ERROR_PARAM_LACK = ANDROID_ERROR_BASE + 7;

    public static final int ERROR_INIT_UNREADY = ANDROID_ERROR_BASE + 8;

    public static final int ERROR_GAME_SERVICE_NULL = ANDROID_ERROR_BASE + 9;

    public static final int ERROR_NOT_GAME_PROCESS = ANDROID_ERROR_BASE + 10;

    public static final int ERROR_NO_REGION = ANDROID_ERROR_BASE + 11;

    public static final int ERROR_REGION_INVALID = ANDROID_ERROR_BASE + 12;

    /**
     * A catch-all internal error at 999, well clear of both the 0–16 and 400-based blocks, so
     * Android codes will not collide with it until the offset reaches 599.
     */
    public static final int ERROR_INNER = 999;

}
