package com.tencent.tmes.tkuikly.util;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.tools.NetUtils;

/** The network state as the page host reports it. */
public class KNetUtils {
    /** 0: no network (or no context yet), 1: mobile, 2: Wi-Fi. */
    public static int getCurrentNetStatus() {
        return Configs.context == null ? 0 : NetUtils.netWorkStatus(Configs.context);
    }
}
