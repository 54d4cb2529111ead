package com.tencent.tmes.net.bean;

import java.util.List;

/**
 * The long connection's answer to a login or hello: its result, the hello interval the server
 * asks for, and the server addresses (as ints) it offers when it is full.
 */
public class LongConnectRspBean {
    public int result;
    public Integer helloTimeSpan;
    public List<Integer> connSvrIp;
}
