/*
 * Process-wide singleton that forwards every IConnectControl call to a replaceable delegate, which
 * is a LiteDefaultConnectControl from construction and can be swapped with setConnectControl. Each
 * forwarding method checks the delegate for null and otherwise returns a fixed fallback: an empty
 * byte array, its own NetBroadNotify, a 270-second hello interval, or false. Other classes such as
 * the room controller reach the network only through getInstance, so the delegate choice affects
 * every caller.
 */
package com.tencent.tme.biz.network;

import com.tencent.tme.biz.network.interfaces.IConnectControl;
import com.tencent.tme.biz.network.interfaces.NetConnectListener;
import com.tencent.tme.biz.network.interfaces.OnResponseListener;
import com.tencent.tme.biz.network.proxy.NetProxy;
import com.tencent.tme.net.base.BroadcastHandler;

public class MinaConnectControl implements IConnectControl {
    private static final String TAG = "MinaConnectControl";
    /**
     * 270 * 1000 = 270000 ms, the hello interval returned when there is no delegate.
     */
    private static final int HELLO_INTERVAL = 270 * 1000;
    private static MinaConnectControl instance;
    /**
     * Created with the singleton and returned by getBroadcastHandler only when no delegate is set.
     */
    private final NetBroadNotify mNetBroadNotify = new NetBroadNotify();
    private IConnectControl mConnectControl;


    private MinaConnectControl() {
        mConnectControl = new LiteDefaultConnectControl();
    }

    /**
     * Locking on the class on every call makes lazy creation happen once even when first calls
     * race from several threads.
     */
    public static MinaConnectControl getInstance() {
        synchronized (MinaConnectControl.class) {
            if (instance == null) {
                instance = new MinaConnectControl();
            }
            return instance;
        }
    }

    @Override
    public void clearAccountConnect() {
        if (mConnectControl != null) {
            mConnectControl.clearAccountConnect();
        }
    }

    @Override
    public void connect() {
        if (mConnectControl != null) {
            mConnectControl.connect();
        }
    }

    @Override
    public byte[] createRequest(int msgType, int phoneVipFlag, int yearVipFlag, byte[] requestByte) {
        if (mConnectControl != null) {
            return mConnectControl.createRequest(msgType, phoneVipFlag, yearVipFlag, requestByte);
        }
        // An empty array rather than null, so callers can read its length without a null check.
        return new byte[0];
    }

    @Override
    public BroadcastHandler getBroadcastHandler() {
        if (mConnectControl != null) {
            return mConnectControl.getBroadcastHandler();
        }
        return mNetBroadNotify;
    }

    @Override
    public long getHelloInterval() {
        if (mConnectControl != null) {
            return mConnectControl.getHelloInterval();
        }
        return HELLO_INTERVAL;
    }

    @Override
    public void handleReceiveMessage(Object message, OnResponseListener listener) {
        if (mConnectControl != null) {
            mConnectControl.handleReceiveMessage(message, listener);
        }
    }

    @Override
    public boolean preConnRequest(int msgType, int cmd) {
        if (mConnectControl != null) {
            return mConnectControl.preConnRequest(msgType, cmd);
        }
        return false;
    }

    @Override
    public void release() {
        if (mConnectControl != null) {
            mConnectControl.release();
        }
    }

    @Override
    public void reqHelloProxyData() {
        if (mConnectControl != null) {
            mConnectControl.reqHelloProxyData();
        }
    }

    @Override
    public void reqHelloProxyData(int proxyType, NetProxy.Callback callback) {
        if (mConnectControl != null) {
            mConnectControl.reqHelloProxyData(proxyType, callback);
        }
    }

    @Override
    public void reqLogoutProxyData() {
        if (mConnectControl != null) {
            mConnectControl.reqLogoutProxyData();
        }
    }

    /**
     * Null is ignored so the current delegate stays; the replaced delegate is dropped without
     * release being called on it.
     */
    public void setConnectControl(IConnectControl connectControl) {
        if (connectControl != null) {
            mConnectControl = connectControl;
        }
    }

    @Override
    public void setNetConnectListener(NetConnectListener listener) {
        if (mConnectControl != null) {
            mConnectControl.setNetConnectListener(listener);
        }
    }

    @Override
    public boolean timeoutIgnoreRequest(int msgType, int cmd) {
        if (mConnectControl != null) {
            return mConnectControl.timeoutIgnoreRequest(msgType, cmd);
        }
        return false;
    }
}
