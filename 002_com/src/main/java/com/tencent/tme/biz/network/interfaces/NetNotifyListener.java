package com.tencent.tme.biz.network.interfaces;

import com.tencent.tmes.net.bean.ExpressMsgBean;

/** Receives the server pushes of the long connection. */
public interface NetNotifyListener {
    void handleNetNotify(ExpressMsgBean msg);

    void release();
}
