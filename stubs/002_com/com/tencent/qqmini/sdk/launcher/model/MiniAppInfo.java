/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the game being launched.
 */
package com.tencent.qqmini.sdk.launcher.model;

public class MiniAppInfo {
    public final String appId;

    public MiniAppInfo(String appId) {
        this.appId = appId;
    }
}
