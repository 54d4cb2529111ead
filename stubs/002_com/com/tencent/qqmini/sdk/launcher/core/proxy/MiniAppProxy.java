/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the proxy that tells the SDK who is
 * signed in. The host registers none, so ProxyManager gives the SDK's own, which answers with the
 * account last given to MiniSDK.setLoginInfo.
 */
package com.tencent.qqmini.sdk.launcher.core.proxy;

public abstract class MiniAppProxy {
    public abstract String getAccount();
}
