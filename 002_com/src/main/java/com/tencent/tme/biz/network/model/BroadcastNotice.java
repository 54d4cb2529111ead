package com.tencent.tme.biz.network.model;

import com.tencent.tme.net.base.Message;

/** A push of the server. */
public class BroadcastNotice {
    public Message msg;

    public BroadcastNotice(Message msg) {
        this.msg = msg;
    }
}
