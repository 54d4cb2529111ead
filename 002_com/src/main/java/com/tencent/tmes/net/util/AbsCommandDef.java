/*
 * Holds a replaceable static provider of long-connection command codes. setInstance installs an
 * implementation, and getInstance returns it or, when none is set, a new AbsCommandHolder.
 */
package com.tencent.tmes.net.util;

/**
 * 长连接命令字定义，未设置实例时返回默认实现
 *
 */
public abstract class AbsCommandDef {
    private static AbsCommandDef mInstance;

    /**
     * 获取对象
     */
    public static AbsCommandDef getInstance() {
        // The fallback is not stored, so each call before setInstance creates a fresh
        // AbsCommandHolder. Passing null to setInstance brings the fallback back.
        if (mInstance == null) {
            return new AbsCommandHolder();
        }
        return mInstance;
    }

    /**
     * 设置对象
     */
    public static void setInstance(AbsCommandDef target) {
        mInstance = target;
    }

    /**
     * 长连接请求的CMD值
     */
    public abstract int getCmdLongConn();

    /**
     * 登录请求的命令字
     */
    public abstract int getSubCmdLongConnLogin();

    /**
     * 登出请求的命令字
     */
    public abstract int getSubCmdLongConnLogout();

    /**
     * Hello保活请求的命令字
     */
    public abstract int getSubCmdLongConnHello();

    /**
     * 重复登录请求推送消息的definetype
     */
    public abstract int getReLoginNotifyType();
}
