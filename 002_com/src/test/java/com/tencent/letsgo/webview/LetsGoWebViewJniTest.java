/*
 * Drives the full-screen web page from the engine's call to its close. openWebViewPage writes the
 * given cookies and, once the main looper runs, starts LetsGoCommonWebViewActivity with the URL
 * and the flag as extras. The test builds that activity from the captured intent and takes the
 * system WebView out of the frame layout to check the loaded URL and JavaScript. It then closes
 * the page and checks the single close notice recorded in UE4.calls. The second test covers an
 * empty address and an intent that has none.
 */
package com.tencent.letsgo.webview;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.CookieManager;
import android.widget.FrameLayout;
import com.evrivel.ue4.GameActivity;
import com.evrivel.ue4.UE4;
import com.tencent.letsgo.R;
import com.tencent.letsgo.webview.api.LetsGoWebViewJni;
import com.tencent.letsgo.webview.container.LetsGoCommonWebView;
import com.tencent.letsgo.webview.container.LetsGoCommonWebViewActivity;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The full-screen web page: cookies written, the page's activity started, loaded and closed. */
@RunWith(RobolectricTestRunner.class)
public class LetsGoWebViewJniTest {
    @Test
    public void pageOpensWithItsCookiesLoadsAndReportsItsClose() {
        // UE4.calls is a shared list of recorded native calls, so it is cleared first; the check
        // at the end compares the whole list.
        UE4.calls.clear();
        Application app = RuntimeEnvironment.getApplication();
        GameActivity.CreateSingleton(Robolectric.buildActivity(android.app.Activity.class).setup().get()); // the engine's activity
        // The trailing 5 is not a cookie object. The cookie check below expects only ticket=t1, so
        // an entry like this adds nothing.
        LetsGoWebViewJni.openWebViewPage("https://example.com/event",
                "[{\"domain\":\"example.com\",\"path\":\"/\",\"name\":\"ticket\",\"value\":\"t1\"}, 5]", true, "");
        // Runs the work posted to the main looper before the checks read the cookie store and the
        // started intent.
        ShadowLooper.idleMainLooper();
        assertEquals("the page's one cookie, no stray Domain or Path cookie", "ticket=t1", CookieManager.getInstance().getCookie("example.com"));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(LetsGoCommonWebViewActivity.class.getName(), started.getComponent().getClassName());
        // Both extras are joined into one string so a single assert shows them together.
        // enable_midas defaults to false, so a missing extra would fail the check.
        assertEquals("https://example.com/event true", started.getStringExtra("url") + " " + started.getBooleanExtra("enable_midas", false));

        ActivityController<LetsGoCommonWebViewActivity> page = Robolectric.buildActivity(LetsGoCommonWebViewActivity.class, started).setup();
        FrameLayout frame = page.get().findViewById(R.id.webview_framelayout);
        // The page's WebView wrapper is the frame's first child and holds the system WebView as
        // its own first child. These casts fail if that nesting changes.
        LetsGoCommonWebView web = (LetsGoCommonWebView) frame.getChildAt(0);
        android.webkit.WebView system = (android.webkit.WebView) web.getChildAt(0);
        assertEquals("https://example.com/event", shadowOf(system).getLastLoadedUrl());
        assertEquals(true, web.getSettings().getJavaScriptEnabled());

        // a link of another app's scheme starts that app
        assertEquals(true, shadowOf(system).getWebViewClient().shouldOverrideUrlLoading(system, "weixin://pay?x=1"));
        // The activity started for that link carries the link itself as its data.
        assertEquals("weixin://pay?x=1", shadowOf(app).getNextStartedActivity().getDataString());

        // The close notice is checked after destroy. It holds the page URL and an empty second
        // value.
        page.get().findViewById(R.id.return_app).performClick();
        page.pause().stop().destroy();
        assertEquals(List.of("native LetsGoWebViewJni.nativeNotifyWebViewClosed(https://example.com/event, )"), UE4.calls);
    }

    @Test
    public void anEmptyAddressOpensNothingAndAMissingOneClosesThePage() {
        // An empty URL starts no activity, even after the looper runs.
        LetsGoWebViewJni.openWebViewPage("", "", false, "");
        ShadowLooper.idleMainLooper();
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // Built without an intent, the page has no url extra and finishes itself during setup.
        LetsGoCommonWebViewActivity page = Robolectric.buildActivity(LetsGoCommonWebViewActivity.class).setup().get();
        assertEquals(true, page.isFinishing());
    }
}
