package com.tencent.tme.net.base;

import java.nio.ByteBuffer;

/**
 * Stand-in for the maker's network base library (not served): a request of the long connection. The
 * "encryption" passes the body through unchanged (a plain stand-in); the payload carries the token in front
 * of the body: a 2-byte length, the token, then the body.
 */
public class Request {
    public int command;
    public int subcmd;
    public int sequenceNumber;
    public byte[] payload;
    public byte[] body;
    public byte[] token;

    public static Request createEncryptRequest(int command, int subcmd, byte[] body, byte[] key, String uid,
                                               byte[] token) {
        Request request = new Request();
        request.command = command;
        request.subcmd = subcmd;
        request.body = body == null ? new byte[0] : body;
        request.token = token == null ? new byte[0] : token;
        request.payload = ByteBuffer.allocate(2 + request.token.length + request.body.length)
                .putShort((short) request.token.length).put(request.token).put(request.body).array();
        return request;
    }
}
