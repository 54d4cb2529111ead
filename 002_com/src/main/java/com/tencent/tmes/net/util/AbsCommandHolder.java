package com.tencent.tmes.net.util;

/**
 * Default used when no command definition is set: every command word is 0.
 */
public class AbsCommandHolder extends AbsCommandDef {
    @Override
    public int getCmdLongConn() {
        return 0;
    }

    @Override
    public int getSubCmdLongConnLogin() {
        return 0;
    }

    @Override
    public int getSubCmdLongConnLogout() {
        return 0;
    }

    @Override
    public int getSubCmdLongConnHello() {
        return 0;
    }

    @Override
    public int getReLoginNotifyType() {
        return 0;
    }
}
