package com.tencent.tmes.biz.pbstd;

import com.tencent.tmes.net.util.AbsCommandDef;

/**
 * The long connection's command words, set by ComponentInitializer.initPB: one command with login, logout
 * and hello subcommands, and the express-message type that asks the client to log in again (outside the
 * BroadcastMsgType values).
 */
public class TMESCommandDef extends AbsCommandDef {
    public static final int CMD_LONG_CONN = 0x1001;
    public static final int SUBCMD_LOGIN = 1;
    public static final int SUBCMD_LOGOUT = 2;
    public static final int SUBCMD_HELLO = 3;
    public static final int RELOGIN_NOTIFY_TYPE = 100;

    @Override
    public int getCmdLongConn() {
        return CMD_LONG_CONN;
    }

    @Override
    public int getSubCmdLongConnLogin() {
        return SUBCMD_LOGIN;
    }

    @Override
    public int getSubCmdLongConnLogout() {
        return SUBCMD_LOGOUT;
    }

    @Override
    public int getSubCmdLongConnHello() {
        return SUBCMD_HELLO;
    }

    @Override
    public int getReLoginNotifyType() {
        return RELOGIN_NOTIFY_TYPE;
    }
}
