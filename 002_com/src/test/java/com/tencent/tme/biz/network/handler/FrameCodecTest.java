/*
 * Checks the long connection's frame handling in two steps. The decoder from MinaCodecFactory cuts
 * whole frames out of bytes that arrive split across reads. MessageHandleUtil then reads each
 * frame into a RspNotice, ConnectTypeNotice or BroadcastNotice for the listener. RequestUtil
 * builds the frames, so the writing and reading sides use the same layout. A second test shows
 * that frames cut short are dropped without any notice.
 */
package com.tencent.tme.biz.network.handler;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.tme.biz.network.codec.MinaCodecFactory;
import com.tencent.tme.biz.network.interfaces.OnResponseListener;
import com.tencent.tme.biz.network.model.BroadcastNotice;
import com.tencent.tme.biz.network.model.ConnectTypeNotice;
import com.tencent.tme.biz.network.model.RspNotice;
import com.tencent.tme.net.mina.core.buffer.IoBuffer;
import com.tencent.tme.net.mina.core.service.DefaultTransportMetadata;
import com.tencent.tme.net.mina.core.session.IoSessionConfig;
import com.tencent.tme.net.mina.filter.codec.ProtocolCodecSession;
import com.tencent.tme.net.mina.filter.codec.ProtocolDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The frame of the long connection: cut from a byte stream by the codec, read into answers and pushes. */
@RunWith(RobolectricTestRunner.class)
public class FrameCodecTest {
    /**
     * The listener appends each notice in arrival order, so indexes 0 and 1 follow the frame order
     * in the stream.
     */
    private final List<Object> notices = new ArrayList<>();
    private final OnResponseListener listener = new OnResponseListener() {
        @Override
        public void onResponse(RspNotice notice) {
            notices.add(notice);
        }

        @Override
        public void onConnectType(ConnectTypeNotice notice) {
            notices.add(notice);
        }

        @Override
        public void onBroadcast(BroadcastNotice notice) {
            notices.add(notice);
        }
    };

    @Test
    public void framesSplitAcrossReadsAreCutWholeAndRead() throws Exception {
        // A response frame whose subcmd 3, sequence 12 and result 1 are read back below, with a
        // three-byte payload.
        byte[] answer = RequestUtil.frame(RequestUtil.TYPE_RESPONSE, 4097, 3, 12, 1, new byte[] {7, 8, 9});
        byte[] push = RequestUtil.frame(RequestUtil.TYPE_PUSH, 4097, 0, 0, 0, new byte[] {5});
        byte[] stream = new byte[answer.length + push.length];
        System.arraycopy(answer, 0, stream, 0, answer.length);
        // The push frame follows directly after the answer, as two frames would arrive on one
        // socket.
        System.arraycopy(push, 0, stream, answer.length, push.length);

        ProtocolCodecSession session = new ProtocolCodecSession();
        // a socket's transport, which delivers a stream in pieces
        session.setTransportMetadata(new DefaultTransportMetadata("nio", "socket", false, true,
                InetSocketAddress.class, IoSessionConfig.class, Object.class));
        ProtocolDecoder decoder = new MinaCodecFactory().getDecoder(session);
        // The three pieces are [0, 3), [3, answer.length + 2) and [answer.length + 2, end). The
        // first ends three bytes into the answer and the second two bytes into the push, so both
        // frames are split across reads.
        int[] cuts = {3, answer.length + 2, stream.length};
        int from = 0;
        for (int cut : cuts) {
            // The same decoder and session are kept across calls, so the bytes of an unfinished
            // frame must be held until the rest arrives.
            decoder.decode(session, IoBuffer.wrap(Arrays.copyOfRange(stream, from, cut)), session.getDecoderOutput());
            from = cut;
        }
        // Three reads yield exactly two frames, none duplicated or cut.
        assertEquals(2, session.getDecoderOutputQueue().size());
        for (Object frame : session.getDecoderOutputQueue()) {
            MessageHandleUtil.handleReceiveMessage(frame, listener);
        }

        RspNotice rsp = (RspNotice) notices.get(0);
        // Type 0 is what the handler gives a response.
        assertEquals(0, rsp.type);
        assertEquals(3, rsp.msg.subcmd);
        assertEquals(12, rsp.msg.sequenceNumber);
        // The notice also carries a request with the same sequence number.
        assertEquals(12, rsp.request.sequenceNumber);
        assertEquals(1, rsp.msg.result);
        assertArrayEquals(new byte[] {7, 8, 9}, rsp.msg.payload);
        BroadcastNotice broadcast = (BroadcastNotice) notices.get(1);
        assertArrayEquals(new byte[] {5}, broadcast.msg.payload);
    }

    @Test
    public void aFrameWhoseLengthDisagreesIsDropped() {
        byte[] frame = RequestUtil.getRequest(4097, 1, 1, new byte[] {1, 2});
        // This copy is one byte short of the length the frame itself states.
        MessageHandleUtil.handleReceiveMessage(Arrays.copyOf(frame, frame.length - 1), listener);
        // This copy keeps only the first six bytes.
        MessageHandleUtil.handleReceiveMessage(Arrays.copyOf(frame, 6), listener);
        // Neither truncated frame produces any notice.
        assertTrue(notices.isEmpty());
    }
}
