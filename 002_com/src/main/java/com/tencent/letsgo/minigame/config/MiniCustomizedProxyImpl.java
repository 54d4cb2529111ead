/*
 * Gives the mini-app SDK its custom navigation bar: each request builds a new
 * MiniGameManager.RenderGameNavigationBar on the supplied context, and the app info is not
 * consulted.
 */
package com.tencent.letsgo.minigame.config;

import android.content.Context;

import com.tencent.letsgo.minigame.manager.MiniGameManager;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniCustomizedProxy;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqmini.sdk.launcher.ui.BaseGameNavigationBar;

public class MiniCustomizedProxyImpl extends MiniCustomizedProxy {

    @Override
    public BaseGameNavigationBar createCustomNavigationBar(Context context, MiniAppInfo miniAppInfo) {
        return new MiniGameManager.RenderGameNavigationBar(context);
    }
}
