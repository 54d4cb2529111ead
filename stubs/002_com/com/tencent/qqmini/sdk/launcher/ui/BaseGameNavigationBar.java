/*
 * Stand-in for the mini-game SDK (outside code, not rebuilt): the navigation bar that the SDK lays
 * over a game; the host's MiniCustomizedProxy makes it.
 */
package com.tencent.qqmini.sdk.launcher.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.qqmini.sdk.launcher.core.ICapsuleButton;
import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.model.WindowInfo;

public abstract class BaseGameNavigationBar extends FrameLayout {
    public BaseGameNavigationBar(Context context) {
        super(context);
    }

    public abstract void attachMiniAppContext(IMiniAppContext miniAppContext);

    public abstract void requestLandscapeLayout();

    public abstract ICapsuleButton getCapsuleButton();

    public abstract BaseGameNavigationBar setWindowInfo(WindowInfo windowInfo);
}
