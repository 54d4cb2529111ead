package com.tencent.tme.biz.network.model;

/** A connection change: 1 session created, -1 connect failed, -2 session destroyed. */
public class ConnectTypeNotice {
    public int type;

    public ConnectTypeNotice(int type) {
        this.type = type;
    }
}
