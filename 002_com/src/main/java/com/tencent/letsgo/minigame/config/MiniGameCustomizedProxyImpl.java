/*
 * Links the mini-game SDK to native code: launch custom data is read from MiniGameManager.sExtInfo
 * on every request, and each non-null custom message is serialized to JSON text and passed to the
 * native notifyMiniGameMessage. Null messages are dropped.
 */
package com.tencent.letsgo.minigame.config;

import com.tencent.letsgo.minigame.manager.MiniGameManager;
import com.tencent.qqmini.sdk.launcher.core.proxy.AsyncResult;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniGameCustomizedProxy;

import org.json.JSONObject;

public class MiniGameCustomizedProxyImpl implements MiniGameCustomizedProxy {
    @Override
    public String getLaunchCustomData() {
        return MiniGameManager.sExtInfo;
    }

    @Override
    public void onCustomMessage(JSONObject message, AsyncResult asyncResult) {
        if (message != null) {
            notifyMiniGameMessage(message.toString());
        }
    }

    public static native void notifyMiniGameMessage(String msg);
}
