package com.tencent.tme.net.base;

import com.tencent.tme.biz.network.interfaces.NetNotifyListener;

/** Stand-in for the maker's network base library (not served): receives the pushes of the long connection. */
public interface BroadcastHandler {
    void onBroadcast(Message message);

    void release();

    void setNetNotifyListener(NetNotifyListener listener);
}
