/*
 * String codes for the environments the SDK can run against: test, pre-release and production.
 */
package com.tencent.tme.live.framework.api;

/**
 * tencentLiveSDK 对外参数定义
 */

public class CommonParmConstants {

    public static final String ENV_TEST = "0";      // 测试环境
    public static final String ENV_PRE = "2"; // 预发布环境
    public static final String ENV_NORMAL = "1"; // 正式环境

}
