package com.tencent.letsgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import com.tencent.letsgo.moeweb.MoeWebViewLoadCallback;
import com.tencent.letsgo.moeweb.MoeWebViewManager;
import com.tencent.letsgo.moeweb.MoeWebViewSendCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The overlay web views: open, hide/show, page messages, load results, the file chooser's start,
 * close. (Robolectric's web views take no size, so takePhoto has nothing to draw here.)
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MoeWebViewManagerTest {
    @Test
    public void overlayWebViewsOpenShowReportAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<String> events = new ArrayList<>();
        MoeWebViewLoadCallback load = (id, code, msg, url) -> events.add("load " + id + " " + code + " " + url);
        MoeWebViewSendCallback send = (id, data) -> events.add("send " + id + " " + data);
        MoeWebViewManager.setWebLoadCallback(load);
        MoeWebViewManager.setWebSendCallback(send);
        MoeWebViewManager.onCreate(activity);
        MoeWebViewManager.init();

        String first = MoeWebViewManager.openUrl("https://example.com/a");
        String second = MoeWebViewManager.preOpenUrl("https://example.com/b");
        ShadowLooper.idleMainLooper();
        WebView a = (WebView) content.getChildAt(0);
        WebView b = (WebView) content.getChildAt(1);
        assertEquals("https://example.com/a", shadowOf(a).getLastLoadedUrl());
        assertEquals(View.GONE, b.getVisibility());
        MoeWebViewManager.show(second);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE + " " + View.VISIBLE, a.getVisibility() + " " + b.getVisibility());

        shadowOf(b).getWebViewClient().onPageFinished(b, "https://example.com/b");
        MoeWebViewManager.send(second, "{\"hi\":1}");
        assertEquals(List.of("load " + second + " 0 https://example.com/b", "send " + second + " {\"hi\":1}"), events);

        WebChromeClient chrome = shadowOf(b).getWebChromeClient();
        ValueCallback<Uri[]> files = value -> { };
        chrome.onShowFileChooser(b, files, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"); }
        });
        // the chooser's answer goes through the system web view's parser, which Robolectric lacks
        assertEquals(10201, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        MoeWebViewManager.close(first);
        ShadowLooper.idleMainLooper();
        assertEquals(1, content.getChildCount());
        // the manager holds its callbacks weakly
        java.lang.ref.Reference.reachabilityFence(new Object[] {load, send});
    }
}
