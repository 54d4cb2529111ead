package com.tencent.tme.biz.network.handler;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.interfaces.OnResponseListener;
import com.tencent.tme.biz.network.model.BroadcastNotice;
import com.tencent.tme.biz.network.model.RspNotice;
import com.tencent.tme.biz.network.model.Sessions;
import com.tencent.tme.log.TMELog;
import com.tencent.tme.net.base.Message;
import com.tencent.tme.net.base.Request;
import com.tencent.tme.net.encrypt.MinaNetworkEngine;

import java.nio.ByteBuffer;

/**
 * Reads a frame of {@link RequestUtil}'s format that the codec cut out, decrypts its payload with the
 * session key and reports it: an answer as a successful RspNotice (the server's result stays in the
 * message), a push as a BroadcastNotice.
 */
public class MessageHandleUtil {
    private static final String TAG = "[TME_NET_LINK]MessageHandleUtil";

    public static void handleReceiveMessage(Object message, OnResponseListener listener) {
        if (!(message instanceof byte[]) || listener == null) {
            return;
        }
        byte[] frame = (byte[]) message;
        Message msg = parse(frame);
        if (msg == null) {
            TMELog.e(TAG, "bad frame, dropped");
            return;
        }
        if (frame[4] == RequestUtil.TYPE_PUSH) {
            listener.onBroadcast(new BroadcastNotice(msg));
        } else {
            Request request = Request.createEncryptRequest(msg.command, msg.subcmd, null, null, null, null);
            request.sequenceNumber = msg.sequenceNumber;
            listener.onResponse(new RspNotice(0, request, msg));
        }
    }

    /** The message of a whole frame (length field included); null if the frame is short or its length is wrong. */
    static Message parse(byte[] frame) {
        if (frame.length < 4 + RequestUtil.HEAD_SIZE) {
            return null;
        }
        ByteBuffer buf = ByteBuffer.wrap(frame);
        int length = buf.getInt();
        if (length != frame.length - 4) {
            return null;
        }
        buf.get(); // the type, read by the caller
        int command = buf.getInt();
        int subcmd = buf.getInt();
        int seq = buf.getInt();
        int result = buf.getInt();
        byte[] payload = new byte[buf.remaining()];
        buf.get(payload);
        byte[] key = Sessions.getDecryptKey(command, subcmd);
        byte[] plain = MinaNetworkEngine.shareEngine().decrypt(key, payload);
        Message msg = Message.createMessage(command, subcmd, Configs.clientType, seq, plain, null, key, result);
        if (Configs.isDebug) {
            TMELog.d(TAG, "received " + msg);
        }
        return msg;
    }
}
