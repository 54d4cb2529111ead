/*
 * Drives the pay flow end to end under Robolectric. A game activity is started and the main looper
 * idled past the engine load time before the SDK is used; initSdk stores the auth info that
 * openTVideoPayPage writes as cookies before it starts the web view activity. The captured intent
 * is then built into that activity, and bridge calls are made directly on its web view. The main
 * looper is idled before the logs are checked, because the handlers post their work there. A paid
 * result flips a static player flag, so it is reset after each test.
 */
package com.tencent.tvideo.pay.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.FrameLayout;

import com.evrivel.ue4.GameActivityExt;
import com.evrivel.ue4.UE4;
import com.tencent.letsgo.R;
import com.tencent.tvideo.pay.webview.TVideoPayWebView;
import com.tencent.tvideo.pay.webview.TVideoPayWebViewActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/** The pay web view: opened by the SDK, its H5 bridge reports, logs in, tells the pay result and closes. */
@RunWith(RobolectricTestRunner.class)
public class TVideoPaySdkTest {
    /**
     * Searches captured logs under every tag by substring, so an expected string also matches a
     * longer message that contains it.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** A paid result turns the engine player's cache off for the whole process: back to its start. */
    @After
    public void playerCacheOn() throws Exception {
        // Reached by reflection with setAccessible, so its access level does not matter; the null
        // target works because the field is static.
        java.lang.reflect.Field flag = com.tencent.zplan.superplayer.api.SPPlayerNativeInstance.class.getDeclaredField("sNeedDisableCache");
        flag.setAccessible(true);
        flag.setBoolean(null, false);
    }

    @Test
    public void opensThePayPageAndHandlesItsBridge() {
        // Written with commit rather than apply, so the privacy flag is stored before the game
        // activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("LetsGoNativeCache", Context.MODE_PRIVATE).edit()
                .putBoolean("privacy_agree", true).commit();
        GameActivityExt game = Robolectric.buildActivity(GameActivityExt.class).setup().get();
        // Idling 100 ms past UE4.LOAD_TIME_MS lets delayed startup work on the main looper run
        // before any SDK call.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UE4.LOAD_TIME_MS + 100));
        TVideoPayAuthInfo info = new TVideoPayAuthInfo();
        info.setVUserId("u1");
        info.setVUsession("s1");
        TVideoPaySdk.INSTANCE.initSdk(info);
        String url = "https://pay.invalid/vip";
        TVideoPaySdk.INSTANCE.openTVideoPayPage(url);
        // The cookie sync happens when the page is opened and carries the user id and session
        // passed to initSdk.
        assertTrue(logged("synCookies [vuserid=u1, vusession=s1]"));
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(TVideoPayWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(url, started.getStringExtra("url"));

        // Building the activity from the captured intent is what hands it the url extra that it
        // then loads.
        TVideoPayWebViewActivity activity = Robolectric.buildActivity(TVideoPayWebViewActivity.class, started).setup().get();
        FrameLayout frame = activity.findViewById(R.id.webview_framelayout);
        TVideoPayWebView web = (TVideoPayWebView) frame.getChildAt(0);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // Three bridge calls are made before a single idle. The payResult with errCode 0 also
        // triggers the player's pay-success notice, which is why the @After reset exists.
        web.invoke("h5Report", "{\"page\":\"vip\"}");
        web.invoke("login", "{\"type\":\"wx\"}");
        web.invoke("payResult", "{\"errCode\":0,\"msg\":\"ok\",\"source\":\"panel\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(logged("doH5Report - {page=vip}"));
        assertTrue(logged("actionLogin - wx"));
        assertTrue(logged("onVideoPayFinish --- errCode= 0"));
        assertTrue(logged("notifyVideoPaySuccess ---"));
        // Reporting a pay result leaves the page open; only closePage below finishes it.
        assertFalse(activity.isFinishing());

        web.invoke("closePage", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
