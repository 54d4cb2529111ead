package com.tencent.tme.biz.network.codec;

import com.tencent.tme.net.mina.core.buffer.IoBuffer;
import com.tencent.tme.net.mina.core.session.IoSession;
import com.tencent.tme.net.mina.filter.codec.CumulativeProtocolDecoder;
import com.tencent.tme.net.mina.filter.codec.ProtocolCodecFactory;
import com.tencent.tme.net.mina.filter.codec.ProtocolDecoder;
import com.tencent.tme.net.mina.filter.codec.ProtocolDecoderOutput;
import com.tencent.tme.net.mina.filter.codec.ProtocolEncoder;
import com.tencent.tme.net.mina.filter.codec.ProtocolEncoderAdapter;
import com.tencent.tme.net.mina.filter.codec.ProtocolEncoderOutput;

/**
 * The codec of the long connection: frames (see RequestUtil) go out as written; incoming bytes are cut at
 * each frame's length field and handed on whole, as byte arrays.
 */
public class MinaCodecFactory implements ProtocolCodecFactory {
    /** Frames longer than this are refused (the session is then closed by MINA's error). */
    static final int MAX_FRAME = 4 * 1024 * 1024;

    private final ProtocolEncoder encoder = new ProtocolEncoderAdapter() {
        @Override
        public void encode(IoSession session, Object message, ProtocolEncoderOutput out) {
            out.write(message instanceof byte[] ? IoBuffer.wrap((byte[]) message) : message);
        }
    };

    private final ProtocolDecoder decoder = new CumulativeProtocolDecoder() {
        @Override
        protected boolean doDecode(IoSession session, IoBuffer in, ProtocolDecoderOutput out) {
            if (in.remaining() < 4) {
                return false;
            }
            int length = in.getInt(in.position());
            if (length < 0 || length > MAX_FRAME) {
                throw new IllegalStateException("bad frame length " + length);
            }
            if (in.remaining() < 4 + length) {
                return false;
            }
            byte[] frame = new byte[4 + length];
            in.get(frame);
            out.write(frame);
            return true;
        }
    };

    @Override
    public ProtocolEncoder getEncoder(IoSession session) {
        return encoder;
    }

    @Override
    public ProtocolDecoder getDecoder(IoSession session) {
        return decoder;
    }
}
