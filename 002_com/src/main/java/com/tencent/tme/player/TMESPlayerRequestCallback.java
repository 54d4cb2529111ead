package com.tencent.tme.player;

import org.json.JSONObject;

/** The host's answer to a {@link TMESPlayerRequest}. */
public interface TMESPlayerRequestCallback {
    void onHttpResponse(String host, int statusCode, String errorString, JSONObject result);
}
