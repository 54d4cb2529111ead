/*
 * Passes each message the codec decodes on a socket to the connect control singleton, together
 * with the response listener this handler was built with. Exceptions on the session are only
 * logged.
 */
package com.tencent.tme.biz.network.handler;

import com.tencent.tme.biz.network.MinaConnectControl;
import com.tencent.tme.biz.network.interfaces.OnResponseListener;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.net.mina.core.service.IoHandlerAdapter;
import com.tencent.tme.net.mina.core.session.IoSession;

/** The socket's handler: each decoded frame goes to the connect control, which reports it to the listener. */
public class MinaClientHandler extends IoHandlerAdapter {
    private static final String TAG = "[TME_NET_LINK]MinaClientHandler";
    /**
     * Fixed at construction; every received message on this handler goes to the same listener.
     */
    private final OnResponseListener listener;

    public MinaClientHandler(OnResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void messageReceived(IoSession session, Object message) throws Exception {
        // The session is not passed on, so handling depends only on the message and the listener.
        MinaConnectControl.getInstance().handleReceiveMessage(message, listener);
    }

    @Override
    public void exceptionCaught(IoSession session, Throwable cause) throws Exception {
        // Only logs; the session is not closed here, and a null message is logged as the text
        // null.
        TMELog.e(TAG, "exceptionCaught : " + cause.getMessage());
    }
}
