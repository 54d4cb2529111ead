/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the proxy that tells the SDK which app
 * and channel host it.
 */
package com.tencent.qqmini.minigame.external.proxy;

import android.graphics.drawable.Drawable;

public abstract class IMiniGameChannelInfoProxy {
    public abstract Drawable getAppIcon();

    public abstract String getPlatformId();

    public abstract String getAmsAppId();

    public abstract String getAppName();

    public abstract String getAppVersion();

    public abstract boolean isDebugVersion();
}
