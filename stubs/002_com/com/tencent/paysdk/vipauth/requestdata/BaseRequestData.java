/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the common part of an auth request body. */
package com.tencent.paysdk.vipauth.requestdata;

import com.tencent.paysdk.network.IRequestData;

public class BaseRequestData implements IRequestData {
    protected int callerid;
    protected String playerPlatform;

    public void setCallerid(int callerid) {
        this.callerid = callerid;
    }

    public void setPlayerPlatform(String playerPlatform) {
        this.playerPlatform = playerPlatform;
    }
}
