/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the answer of an asynchronous request.
 */
package com.tencent.qqmini.sdk.launcher.core.proxy;

import org.json.JSONObject;

public interface AsyncResult {
    void onReceiveResult(boolean isSuccess, JSONObject result);
}
