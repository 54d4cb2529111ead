package com.tencent.tmes.net.bean;

import java.util.List;

/**
 * The answer to a login, hello or logout of the long connection: the result (0 success, 1 ticket expired,
 * 2 server full), the hello interval the server asks for (ms), and for result 2 the servers to reconnect to.
 */
public class LongConnectRspBean {
    public Integer result;
    public Integer helloTimeSpan;
    public List<Integer> connSvrIp;

    @Override
    public String toString() {
        return "LongConnectRspBean{result=" + result + ", helloTimeSpan=" + helloTimeSpan + ", connSvrIp=" + connSvrIp + "}";
    }
}
