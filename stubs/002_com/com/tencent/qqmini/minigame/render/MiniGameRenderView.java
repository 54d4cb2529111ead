/*
 * Stand-in for the mini-game SDK's render view (outside code; the game engine, its servers and the
 * sign-in service are not rebuilt). It "starts" a game by id or link: it asks the host's proxies for
 * the channel info and the launch data, refuses when nobody is signed in, else shows a plain game
 * screen with the host's navigation bar over it and preloads the JS plugins; the launch result goes
 * to the ExtParams' receiver (0 started, RESULT_NOT_SIGNED_IN refused). Lifecycle calls are printed.
 */
package com.tencent.qqmini.minigame.render;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.qqmini.minigame.external.proxy.IMiniGameChannelInfoProxy;
import com.tencent.qqmini.sdk.MiniSDK;
import com.tencent.qqmini.sdk.core.JsPluginEngine;
import com.tencent.qqmini.sdk.core.proxy.ProxyManager;
import com.tencent.qqmini.sdk.launcher.core.IMiniAppContext;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniCustomizedProxy;
import com.tencent.qqmini.sdk.launcher.core.proxy.MiniGameCustomizedProxy;
import com.tencent.qqmini.sdk.launcher.model.AccountInfo;
import com.tencent.qqmini.sdk.launcher.model.ExtParams;
import com.tencent.qqmini.sdk.launcher.model.LaunchParam;
import com.tencent.qqmini.sdk.launcher.model.MiniAppInfo;
import com.tencent.qqmini.sdk.launcher.ui.BaseGameNavigationBar;

public class MiniGameRenderView extends FrameLayout implements IMiniAppContext {
    /** The launch result when no account is signed in. */
    public static final int RESULT_NOT_SIGNED_IN = 1001;

    public interface NotifyExitListener {
        void onNotifyExit(boolean backBar, boolean homeBar, boolean menuBar);
    }

    private NotifyExitListener notifyExitListener;
    private String appId;

    public MiniGameRenderView(Context context) {
        super(context);
        // a game fills the container that the host gives it
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setBackgroundColor(Color.rgb(0x1A, 0x23, 0x7E));
    }

    @Override
    public String getAppId() {
        return appId;
    }

    public void setNotifyExitListener(NotifyExitListener listener) {
        notifyExitListener = listener;
    }

    public void startMiniAppId(String appId, LaunchParam launchParam, ExtParams extParams) {
        launch(appId, extParams);
    }

    public void startMiniAppLink(String link, LaunchParam launchParam, ExtParams extParams) {
        launch(link, extParams);
    }

    private void launch(String id, ExtParams extParams) {
        appId = id;
        IMiniGameChannelInfoProxy channel = ProxyManager.get(IMiniGameChannelInfoProxy.class);
        System.out.println("mini-sdk: start " + id + " for platform " + channel.getPlatformId() + ", app "
                + channel.getAppName() + " " + channel.getAppVersion() + (channel.isDebugVersion() ? " (debug)" : ""));
        AccountInfo account = MiniSDK.getAccountInfo();
        int code = 0;
        if (account == null || TextUtils.isEmpty(account.account) || account.loginSig.length == 0) {
            System.out.println("mini-sdk: start refused, nobody is signed in");
            code = RESULT_NOT_SIGNED_IN;
        } else {
            System.out.println("mini-sdk: launch data " + ProxyManager.get(MiniGameCustomizedProxy.class).getLaunchCustomData());
            TextView game = new TextView(getContext());
            game.setText("mini game " + id);
            game.setTextColor(Color.WHITE);
            game.setGravity(Gravity.CENTER);
            addView(game, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            BaseGameNavigationBar bar = ProxyManager.get(MiniCustomizedProxy.class)
                    .createCustomNavigationBar(getContext(), new MiniAppInfo(id));
            bar.attachMiniAppContext(this);
            addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            JsPluginEngine.preload();
        }
        if (extParams != null && extParams.resultReceiver != null) {
            Bundle data = new Bundle();
            data.putString("appid", id);
            extParams.resultReceiver.send(code, data);
        }
    }

    public void onPause() {
        System.out.println("mini-sdk: game " + appId + " onPause");
    }

    public void onResume() {
        System.out.println("mini-sdk: game " + appId + " onResume");
    }

    public void onStart() {
        System.out.println("mini-sdk: game " + appId + " onStart");
    }

    public void onStop() {
        System.out.println("mini-sdk: game " + appId + " onStop");
    }

    public void onDestroy() {
        System.out.println("mini-sdk: game " + appId + " onDestroy");
    }
}
