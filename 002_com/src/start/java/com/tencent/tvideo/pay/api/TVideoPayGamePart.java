package com.tencent.tvideo.pay.api;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.tencent.letsgo.R;
import com.tencent.paysdk.AuthSDK;
import com.tencent.paysdk.api.IAuthTask;
import com.tencent.paysdk.vipauth.ResultInfo;
import com.tencent.tvideo.pay.webview.TVideoPayWebView;
import com.tencent.tvideo.pay.webview.TVideoPayWebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * For the start command (--call): the game's part of the video pay bridge. It hands TVideoPaySdk the signed-in
 * user, runs an auth task with the SDK's host provider, shows the pay page the SDK started and plays the page's
 * calls into its H5 bridge; each step prints what came back.
 */
public final class TVideoPayGamePart {
    private static IAuthTask task;
    private static TVideoPayWebViewActivity page;

    private TVideoPayGamePart() {}

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void init(String vUserId, String vUsession, String loginUserType) {
        TVideoPayAuthInfo info = new TVideoPayAuthInfo();
        info.setVideoAppId("1001");
        info.setVUserId(vUserId);
        info.setVUsession(vUsession);
        info.setLoginUserType(loginUserType);
        TVideoPaySdk.INSTANCE.initSdk(info);
        task = AuthSDK.INSTANCE.createAuthTask(TVideoPaySdk.INSTANCE.getAuthTaskProvider());
    }

    public static String authDefinition(String definitionKey) {
        StringBuilder result = new StringBuilder();
        task.startDefinitionAuth(definitionKey, new IAuthTask.IDefinitionSwitch() {
            @Override
            public void onSuccess(String key) {
                result.append("onSuccess ").append(key);
            }

            @Override
            public void shouldPay(String key, String url) {
                result.append("shouldPay ").append(key).append(' ').append(url);
            }

            @Override
            public void onFailed(String key) {
                result.append("onFailed ").append(key);
            }
        });
        idle();
        return result + ", authResult " + task.getAuthResult();
    }

    public static String authPlay() {
        StringBuilder result = new StringBuilder();
        task.startVideoAuth(new IAuthTask.IVideoAuth() {
            @Override
            public void onShouldPay(ResultInfo r) {
                result.append("onShouldPay");
            }

            @Override
            public void onSuccess(ResultInfo r) {
                result.append("onSuccess");
            }

            @Override
            public void onFailed(ResultInfo r) {
                result.append("onFailed");
            }
        });
        idle();
        return result + ", authResult " + task.getAuthResult();
    }

    /** The engine opens a pay page; the Activity that the SDK asks for is started as the system would. */
    public static String openPayPage(String url) {
        TVideoPaySdk.INSTANCE.openTVideoPayPage(url);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        System.out.println("started intent: " + started + " " + started.getExtras());
        page = Robolectric.buildActivity(TVideoPayWebViewActivity.class, started).setup().get();
        return "pay page " + page.getClass().getSimpleName() + " loaded " + shadowOf(web()).getLastLoadedUrl();
    }

    private static TVideoPayWebView web() {
        return (TVideoPayWebView) ((FrameLayout) page.findViewById(R.id.webview_framelayout)).getChildAt(0);
    }

    /** A call of the pay page into its H5 bridge; prints what the pay code logged meanwhile. */
    public static String pageCalls(String method, String args) {
        int logged = ShadowLog.getLogs().size();
        web().invoke(method, args);
        idle();
        for (ShadowLog.LogItem item : ShadowLog.getLogs().subList(logged, ShadowLog.getLogs().size())) {
            System.out.println("log " + item.tag + ": " + item.msg);
        }
        return "pay page " + (page.isFinishing() ? "finishing" : "open");
    }
}
