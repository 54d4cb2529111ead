package com.tencent.tmes.net.bean;

/**
 * A server push, as the long connection delivers it: the business type that names the message in
 * {@link #content} (see BroadcastMsgType), the message bytes and the push's sequence number.
 */
public class ExpressMsgBean {
    public int businessType;
    public byte[] content;
    public int msgSeq;
}
