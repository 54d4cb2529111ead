package com.tencent.tme.biz.network.interfaces;

import com.tencent.tme.biz.network.model.BroadcastNotice;
import com.tencent.tme.biz.network.model.ConnectTypeNotice;
import com.tencent.tme.biz.network.model.RspNotice;

/** What the socket reports: answers to requests, connection changes and pushes. */
public interface OnResponseListener {
    void onResponse(RspNotice notice);

    void onConnectType(ConnectTypeNotice notice);

    void onBroadcast(BroadcastNotice notice);
}
