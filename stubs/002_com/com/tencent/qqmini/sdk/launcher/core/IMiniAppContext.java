/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): a running game, as the SDK hands it to
 * the host's views (the render view of the stand-in is one).
 */
package com.tencent.qqmini.sdk.launcher.core;

public interface IMiniAppContext {
    String getAppId();
}
