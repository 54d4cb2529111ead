/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the proxy that hands the game the
 * host's launch data and the host the game's custom messages.
 */
package com.tencent.qqmini.sdk.launcher.core.proxy;

import org.json.JSONObject;

public interface MiniGameCustomizedProxy {
    String getLaunchCustomData();

    void onCustomMessage(JSONObject message, AsyncResult asyncResult);
}
