/*
 * Answers the mini-game SDK's channel queries with fixed values: an empty ColorDrawable as the
 * icon, constant platform id, app name and version strings, null for the AMS app id, and debug
 * mode reported as on.
 */
package com.tencent.letsgo.minigame.config;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.tencent.qqmini.minigame.external.proxy.IMiniGameChannelInfoProxy;

public class MiniGameChannelInfoProxyImpl extends IMiniGameChannelInfoProxy {
    @Override
    public Drawable getAppIcon() {
        return new ColorDrawable();
    }

    @Override
    public String getPlatformId() {
       return "2079";
    }

    @Override
    public String getAmsAppId() {
        return null;
    }

    @Override
    public String getAppName() {
        return "LetsGo";
    }

    @Override
    public String getAppVersion() {
        return "8.9.0";
    }

    @Override
    public boolean isDebugVersion() {
        return true;
    }
}
