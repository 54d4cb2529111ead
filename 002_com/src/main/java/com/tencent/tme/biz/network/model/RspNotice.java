package com.tencent.tme.biz.network.model;

import com.tencent.tme.net.base.Message;
import com.tencent.tme.net.base.Request;

/** An answer to a request: type 0 success, -2 timeout, -4 not connected, -5 exception. */
public class RspNotice {
    public int type;
    public Request request;
    public Message msg;

    public RspNotice(int type, Request request, Message msg) {
        this.type = type;
        this.request = request;
        this.msg = msg;
    }
}
