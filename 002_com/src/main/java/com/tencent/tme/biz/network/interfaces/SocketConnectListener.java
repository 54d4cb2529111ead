package com.tencent.tme.biz.network.interfaces;

/** The outcome of a socket connect. */
public interface SocketConnectListener {
    void onSuccess();

    void onFailed(int type);
}
