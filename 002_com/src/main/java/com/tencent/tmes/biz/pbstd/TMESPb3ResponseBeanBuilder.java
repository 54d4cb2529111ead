/*
 * Decodes the long connection's protobuf payloads into beans. CSHead and ExpressMsg go through
 * their generated adapters, and the login answer and the push envelope are read by walking raw
 * fields with readFields and matching tags by hand. The adapter-based parsers return null on an
 * IOException, while the hand-walked ones let readFields' IllegalArgumentException escape.
 */
package com.tencent.tmes.biz.pbstd;

import com.squareup.wire_tmes.ProtoAdapter;
import com.squareup.wire_tmes.ProtoReader;
import com.tencent.protocol.tmes.cs_head.CSHead;
import com.tencent.protocol.tmes.expressmsg.ExpressMsg;
import com.tencent.tmes.net.bean.CSHeadBean;
import com.tencent.tmes.net.bean.ExpressMsgBean;
import com.tencent.tmes.net.bean.LongConnectRspBean;
import com.tencent.tmes.net.bean.PushNotifyBean;
import com.tencent.tmes.net.util.AbsResponseBeanBuilder;

import java.io.IOException;
import java.util.ArrayList;

import okio_tmes.Buffer;

/**
 * Parses the protobuf answers and pushes of the long connection. A long-connection answer: 1 result,
 * 2 helloTimeSpan, 3 connSvrIp (repeated); a push: 1 body (repeated bytes, each an ExpressMsg).
 */
public class TMESPb3ResponseBeanBuilder extends AbsResponseBeanBuilder {
    public static final int TAG_RESULT = 1;
    public static final int TAG_HELLO_TIME_SPAN = 2;
    public static final int TAG_CONN_SVR_IP = 3;
    /**
     * This is tag 1 of the push message, unrelated to TAG_RESULT, which is tag 1 of the login
     * answer.
     */
    public static final int TAG_PUSH_BODY = 1;

    /** The message of the named protocol class, decoded by its ADAPTER; null if that fails. */
    @Override
    public Object parseFrom(byte[] buf, String beanClass) {
        try {
            // Reflection reads the static ADAPTER field of the named class. A missing class, a
            // missing field, a value that is not an adapter or a decode error all fall into the
            // catch and give null.
            ProtoAdapter<?> adapter = (ProtoAdapter<?>) Class.forName(beanClass).getField("ADAPTER").get(null);
            return adapter.decode(buf);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public CSHeadBean parseCSHeadBean(byte[] buf) {
        try {
            CSHead head = CSHead.ADAPTER.decode(buf);
            CSHeadBean bean = new CSHeadBean();
            bean.command = getInt(head.command, 0);
            bean.subcmd = getInt(head.subcmd, 0);
            bean.seq = getInt(head.seq, 0);
            bean.result = getInt(head.result, 0);
            return bean;
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public LongConnectRspBean parseLongConnectRspBean(byte[] buf) {
        LongConnectRspBean bean = new LongConnectRspBean();
        // The list starts empty so that repeated tag-3 fields can append. result and helloTimeSpan
        // stay null when their tags are absent, and a repeated scalar tag keeps its last value.
        bean.connSvrIp = new ArrayList<>();
        readFields(buf, (reader, tag) -> {
            if (tag == TAG_RESULT) {
                bean.result = ProtoAdapter.UINT32.decode(reader);
            } else if (tag == TAG_HELLO_TIME_SPAN) {
                bean.helloTimeSpan = ProtoAdapter.UINT32.decode(reader);
            } else if (tag == TAG_CONN_SVR_IP) {
                bean.connSvrIp.add(ProtoAdapter.UINT32.decode(reader));
            } else {
                // Unknown tags must be skipped; otherwise the next nextTag call would read the
                // unconsumed value bytes as a tag.
                reader.skip();
            }
        });
        return bean;
    }

    @Override
    public PushNotifyBean parsePushNotifyBean(byte[] buf) {
        PushNotifyBean bean = new PushNotifyBean();
        readFields(buf, (reader, tag) -> {
            if (tag == TAG_PUSH_BODY) {
                // Each tag-1 field appends one body in wire order, so a push carrying two express
                // messages yields a two-element list.
                bean.body.add(ProtoAdapter.BYTES.decode(reader).toByteArray());
            } else {
                reader.skip();
            }
        });
        return bean;
    }

    @Override
    public ExpressMsgBean parseExpressMsgBean(byte[] buf) {
        try {
            ExpressMsg msg = ExpressMsg.ADAPTER.decode(buf);
            ExpressMsgBean bean = new ExpressMsgBean();
            bean.businessType = getInt(msg.business_type, 0);
            // content is left null when the field is absent, rather than set to an empty array.
            bean.content = msg.content == null ? null : msg.content.toByteArray();
            bean.msgSeq = getInt(msg.msg_seq, 0);
            return bean;
        } catch (IOException e) {
            return null;
        }
    }

    /** Hands each field of the message to the reader; a malformed message throws IllegalArgumentException. */
    private static void readFields(byte[] buf, FieldReader fields) {
        try {
            ProtoReader reader = new ProtoReader(new Buffer().write(buf));
            // beginMessage and endMessage must pair with the same token; nextTag returns -1 once
            // the message is exhausted, which ends the loop.
            long token = reader.beginMessage();
            for (int tag; (tag = reader.nextTag()) != -1; ) {
                fields.read(reader, tag);
            }
            reader.endMessage(token);
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private interface FieldReader {
        void read(ProtoReader reader, int tag) throws IOException;
    }
}
