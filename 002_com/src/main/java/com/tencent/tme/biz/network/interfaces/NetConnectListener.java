package com.tencent.tme.biz.network.interfaces;

/** The steps of the long connection: socket connect, app auth, login and hello, or the failure. */
public interface NetConnectListener {
    void onConnSuccess(long startConnectTime, long timeSpent);

    void onAuthSuccess(String info, long timeSpent);

    void onLoginSuccess(String info, long timeSpent);

    void onHelloSuccess(String info);

    void onFail(int reason, String debugInfo);
}
