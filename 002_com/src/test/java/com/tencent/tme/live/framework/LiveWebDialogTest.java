/*
 * Shows that each web dialog loads its page with the common parameters appended to the URL. While
 * the plain WebDialog is on screen it pushes the live cover stack, and it pops the stack when
 * dismissed. The dialog's TMESJSReceiver bridge is then exercised directly: it returns the user's
 * data, publishes an event asking for a new web view, and, with feedback upload switched on,
 * performAction "500" uploads the log folder using a ticket fetched from the server. Events are
 * captured by one recorder subscribed to three topics and removed at the end.
 */
package com.tencent.tme.live.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.tencent.tme.live.framework.model.GlobalConfig;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.tools.StorageUtil;
import com.tencent.tme.live.framework.view.base.BgWebDialog;
import com.tencent.tme.live.framework.view.base.TransparentWebDialog;
import com.tencent.tme.live.framework.view.base.WebDialog;
import com.tencent.tme.live.framework.view.webview.TMESJSReceiver;
import com.tencent.tme.notification.TopicSubscriber;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The web dialogs open their page with the common parameters, pause the live cover while shown, and
 * the page's JS bridge acts: a new web view, the user's data, the feedback log upload (performAction "500").
 */
@RunWith(RobolectricTestRunner.class)
public class LiveWebDialogTest {
    @ClassRule
    public static final ExternalResource SERVER = LiveSession.serverRule();

    /**
     * Searches the view tree depth first and returns the first WebView found, or null when the
     * tree has none.
     */
    private static WebView webView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = webView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The looper is idled after show() so that the page load runs before the last loaded URL is
     * read.
     */
    private static String shownUrl(Dialog dialog) {
        dialog.show();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(webView(dialog.getWindow().getDecorView())).getLastLoadedUrl();
    }

    @Test
    public void dialogsOpenThePageAndTheBridgeActs() throws Exception {
        LiveSession.start();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new CopyOnWriteArrayList<>();
        // Each event is recorded as "topic data", trimmed, so an event without data is recorded as
        // just its topic name.
        TopicSubscriber<Object> recorder = (topic, data) -> events.add((topic + " " + (data == null ? "" : data)).trim());
        for (String topic : new String[] {"AddLiveCoverStack", "RemoveLiveCoverStack", "openNewWebview"}) {
            NotifyEvent.add(topic, recorder);
        }

        // The page URL already has a query, so the common parameters must be joined with "&"
        // rather than "?".
        WebDialog dialog = new WebDialog(activity, "https://page.invalid/feedback?from=tv");
        String url = shownUrl(dialog);
        assertTrue(url, url.startsWith("https://page.invalid/feedback?from=tv&client_type=1005&appid=1106"));
        // The msdk parameters are URL-encoded as a single value, so their own "=" and "&" show up
        // as %3D and %26.
        assertTrue(url, url.contains("&openid=o1&game_uid=u1&") && url.contains("&msdk_url_param=openid%3Do1%26token%3Dt1"));
        // Showing the dialog publishes only the cover push, with no data.
        assertEquals(List.of("AddLiveCoverStack"), events);

        WebView web = webView(dialog.getWindow().getDecorView());
        TMESJSReceiver bridge = (TMESJSReceiver) shadowOf(web).getJavascriptInterface("TMESJSReceiver");
        // nick_name is the Base64 nickName from the launch data, decoded back to plain text.
        assertEquals("Ann", new JSONObject(bridge.queryNativeEnvParam()).getString("nick_name"));
        bridge.openWebView("https://page.invalid/next");
        // Index 1 because index 0 holds the AddLiveCoverStack recorded when the dialog was shown.
        assertEquals("openNewWebview https://page.invalid/next", events.get(1));

        // the page asks for the feedback log upload with a storage ticket it got from the server
        JSONObject config = new JSONObject("{\"result\":0,\"data\":{\"config_key\":{\"feedback_report_log_switch\":\"1\"}}}");
        // Switches feedback log upload on; the upload path depends on this switch.
        GlobalConfig.parse(config).getTVConfigs().parse(config);
        AtomicReference<JSONObject> ticket = new AtomicReference<>();
        // The ticket comes back asynchronously, so the looper is run until the callback has stored
        // the reply's data object.
        NetAdapter.postJsonWithoutAuth("logReport", "getTicket", new JSONObject().put("report_log_id", "r-7"),
                (code, info, json) -> ticket.set(json.optJSONObject("data")));
        LiveSession.await(() -> ticket.get() != null);
        File logs = new File(StorageUtil.getPluginLogPath(activity));
        logs.mkdirs();
        Files.writeString(new File(logs, "tmesLive").toPath(), "live log\n");
        LiveSession.awaitUploadWindow();
        // The ticket data is passed to the bridge as the action's data.
        bridge.performAction(new JSONObject().put("type", "500").put("data", ticket.get()).toString());
        String callback = LiveSession.line(LiveSession.server, "live-server log callback report_log_id=r-7 msg= ");
        LiveSession.uploadSeen();
        assertTrue(callback, callback.endsWith("etag matches entries=[tmesLive]"));

        // Pressing back dismisses the dialog, and the cover pop must be the last event recorded.
        dialog.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals("RemoveLiveCoverStack", events.get(events.size() - 1));

        // A URL with no query of its own gets the common parameters after "?".
        assertTrue(shownUrl(new BgWebDialog(activity, "https://page.invalid/bg")).startsWith("https://page.invalid/bg?client_type="));
        assertTrue(shownUrl(new TransparentWebDialog(activity, "https://page.invalid/t")).startsWith("https://page.invalid/t?client_type="));
        for (String topic : new String[] {"AddLiveCoverStack", "RemoveLiveCoverStack", "openNewWebview"}) {
            NotifyEvent.remove(topic, recorder);
        }
    }
}
