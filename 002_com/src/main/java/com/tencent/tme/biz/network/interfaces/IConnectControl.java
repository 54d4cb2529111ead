/*
 * Declares what a connect control offers the long-connection layer: the session steps, frame
 * building through createRequest, hello timing and requests, and a listener for connection
 * progress.
 */
package com.tencent.tme.biz.network.interfaces;

import com.tencent.tme.biz.network.proxy.NetProxy;
import com.tencent.tme.net.base.BroadcastHandler;

/** The session steps of the long connection (auth, login, hello, logout) and its frame building. */
public interface IConnectControl {
    void clearAccountConnect();

    void connect();

    /**
     * Takes command, subcommand, seq and payload, the same arguments as RequestUtil.getRequest.
     */
    byte[] createRequest(int command, int subcmd, int seq, byte[] payload);

    BroadcastHandler getBroadcastHandler();

    long getHelloInterval();

    /**
     * Receives the decoded message as an Object, as MinaClientHandler passes it on.
     */
    void handleReceiveMessage(Object message, OnResponseListener listener);

    boolean preConnRequest(int command, int subcmd);

    void release();

    void reqHelloProxyData();

    void reqHelloProxyData(int connectId, NetProxy.Callback callback);

    void reqLogoutProxyData();

    void setNetConnectListener(NetConnectListener listener);

    boolean timeoutIgnoreRequest(int command, int subcmd);
}
