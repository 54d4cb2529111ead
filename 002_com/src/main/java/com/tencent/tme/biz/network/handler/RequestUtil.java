package com.tencent.tme.biz.network.handler;

import java.nio.ByteBuffer;

/**
 * The frame of the long connection, used by both sides: a 4-byte length of what follows, a type byte
 * (TYPE_RESPONSE for requests and their answers, TYPE_PUSH for pushes), then command, subcommand, seq and
 * result as 4-byte ints, then the payload. Big-endian throughout.
 */
public class RequestUtil {
    public static final int TYPE_RESPONSE = 0;
    public static final int TYPE_PUSH = 1;
    /** The bytes after the length field and before the payload. */
    public static final int HEAD_SIZE = 1 + 4 * 4;

    public static byte[] getRequest(int command, int subcmd, int seq, byte[] payload) {
        return frame(TYPE_RESPONSE, command, subcmd, seq, 0, payload);
    }

    public static byte[] frame(int type, int command, int subcmd, int seq, int result, byte[] payload) {
        byte[] body = payload == null ? new byte[0] : payload;
        return ByteBuffer.allocate(4 + HEAD_SIZE + body.length).putInt(HEAD_SIZE + body.length).put((byte) type)
                .putInt(command).putInt(subcmd).putInt(seq).putInt(result).put(body).array();
    }
}
