/*
 * Lazily created singleton that holds a WeChat OpenSDK API object and uses it to send two request
 * types: one starts a channel live stream and one asks for channel livestream authorization. Both
 * return false when no API object has been set; otherwise they return the result of sendReq.
 */
package com.tencent.wx.gamelive;

import com.tencent.mm.opensdk.modelbiz.WXChannelStartLive;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxApiHelper {

    public IWXAPI mWXApi;
    public volatile static WxApiHelper mInstance = null;

    /**
     * Double-checked locking on the volatile field creates at most one instance. The lock is taken
     * on WXGameLive.class, not on this class.
     */
    public static WxApiHelper sharedInstance() {
        if (mInstance == null) {
            synchronized (WXGameLive.class) {
                if (mInstance == null) {
                    mInstance = new WxApiHelper();
                }
                return mInstance;
            }
        }
        return mInstance;
    }

    public boolean startChannelLive(String jsonInfo, String openId) {
        if (mWXApi == null) {
            return false;
        }
        // Builds a start-live request carrying the caller's JSON string and openId.
        WXChannelStartLive.Req req = new WXChannelStartLive.Req();
        req.liveJsonInfo = jsonInfo;
        req.openId = openId;
        return mWXApi.sendReq(req);
    }

    public boolean channelPermissionAuth() {
        if (mWXApi == null) {
            return false;
        }

        // Builds an authorization request whose scope and state are fixed strings.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_channels_livestream";
        req.state = "WeChatChannelPermissionAuth";
        return mWXApi.sendReq(req);
    }

    public void setWxApi(IWXAPI wxApi) {
        this.mWXApi = wxApi;
    }
}
