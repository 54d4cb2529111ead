/*
 * Callback that receives an HTTP proxy response's code, reason and JSON body.
 */
package com.tencent.tme.live.framework.net;

import org.json.JSONObject;

/**
 * HttpProxy回调接口
 */
public interface HttpProxyCallback {
    void respond(int code, String reason, JSONObject rsp);
}
