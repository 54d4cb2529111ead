package com.tencent.tme.net.encrypt;

import com.tencent.tme.net.base.Message;
import com.tencent.tme.net.base.Request;

/** Stand-in for the maker's encryption library (not served): the answer handler of one request. */
public interface MinaMessageHandler {
    boolean match(int cmd, int subCmd, int seq);

    void onTimeout(Request request);

    void onOtherError(int errorCode);

    void onMessage(Request request, Message msg);
}
