/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the proxy through which the host app
 * gives the game its own navigation bar.
 */
package com.tencent.qqmini.sdk.launcher.core.proxy;

import android.content.Context;

import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqmini.sdk.launcher.ui.BaseGameNavigationBar;

public abstract class MiniCustomizedProxy {
    public abstract BaseGameNavigationBar createCustomNavigationBar(Context context, MiniAppInfo miniAppInfo);
}
