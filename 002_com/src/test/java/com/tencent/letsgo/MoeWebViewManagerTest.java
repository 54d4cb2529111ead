/*
 * Exercises MoeWebViewManager as WebViews added to the activity's content view and addressed by
 * the ids that openUrl and preOpenUrl return. The load, send and photo callbacks write into one
 * events list, so the checks read positions in it. View changes are posted, so the main looper is
 * idled before views are inspected. The flow opens one page shown and one hidden, swaps them,
 * fires a page-finished and a send, waits for a screenshot file, routes a file-chooser result back
 * through onActivityResult, and closes the first view.
 */
package com.tencent.letsgo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import com.tencent.letsgo.moeweb.MoeWebTakePhotoCallback;
import com.tencent.letsgo.moeweb.MoeWebViewLoadCallback;
import com.tencent.letsgo.moeweb.MoeWebViewManager;
import com.tencent.letsgo.moeweb.MoeWebViewSendCallback;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The overlay web views: open, hide/show, page messages, load results, the screenshot, the file
 * chooser and its answer, close.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowSizedWebView.class, ShadowFileChooserParams.class})
public class MoeWebViewManagerTest {
    @Test
    public void overlayWebViewsOpenShowReportAndClose() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        List<String> events = new ArrayList<>();
        MoeWebViewLoadCallback load = (id, code, msg, url) -> events.add("load " + id + " " + code + " " + url);
        MoeWebViewSendCallback send = (id, data) -> events.add("send " + id + " " + data);
        MoeWebTakePhotoCallback photo = (id, ok, path) -> events.add("photo " + id + " " + ok + " " + path);
        MoeWebViewManager.setWebLoadCallback(load);
        MoeWebViewManager.setWebSendCallback(send);
        MoeWebViewManager.setWebTakePhotoCallback(photo);
        MoeWebViewManager.onCreate(activity);
        MoeWebViewManager.init();

        String first = MoeWebViewManager.openUrl("https://example.com/a");
        // preOpenUrl adds its view hidden. After idling, child 1 is GONE while child 0 has loaded
        // its URL.
        String second = MoeWebViewManager.preOpenUrl("https://example.com/b");
        ShadowLooper.idleMainLooper();
        WebView a = (WebView) content.getChildAt(0);
        WebView b = (WebView) content.getChildAt(1);
        assertEquals("https://example.com/a", shadowOf(a).getLastLoadedUrl());
        assertEquals(View.GONE, b.getVisibility());
        // Showing the second id hides the first, leaving one visible overlay.
        MoeWebViewManager.show(second);
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE + " " + View.VISIBLE, a.getVisibility() + " " + b.getVisibility());

        // Calling the client directly plays the page finish, which the manager reports as a load
        // with code 0 and the URL, ahead of the echoed send.
        shadowOf(b).getWebViewClient().onPageFinished(b, "https://example.com/b");
        MoeWebViewManager.send(second, "{\"hi\":1}");
        assertEquals(List.of("load " + second + " 0 https://example.com/b", "send " + second + " {\"hi\":1}"), events);

        // The screenshot result arrives later, so the loop polls up to 100 times at 20 ms each,
        // about two seconds. It idles the looper each time until the third event lands.
        MoeWebViewManager.takePhoto(second);
        for (int i = 0; i < 100 && events.size() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // The photo event reads "photo <id> true <path>", so the path is everything after that
        // prefix.
        String path = events.get(2).substring(("photo " + second + " true ").length());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image size, which is enough to compare with the
        // content view's pixel size.
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        assertEquals(content.getWidth() + "x" + content.getHeight(), bounds.outWidth + "x" + bounds.outHeight);

        List<Uri[]> chosen = new ArrayList<>();
        ValueCallback<Uri[]> files = chosen::add;
        shadowOf(b).getWebChromeClient().onShowFileChooser(b, files, LetsGoHost.imageInput());
        // The chooser starts a picker for a result with request code 10201. Passing that code back
        // to onActivityResult delivers the data URI as a one-element array.
        assertEquals(10201, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        MoeWebViewManager.onActivityResult(10201, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals("[content://media/7]", java.util.Arrays.toString(chosen.get(0)));

        MoeWebViewManager.close(first);
        ShadowLooper.idleMainLooper();
        // Closing the first id removes its view and leaves only the second.
        assertEquals(1, content.getChildCount());
        // the manager holds its callbacks weakly
        java.lang.ref.Reference.reachabilityFence(new Object[] {load, send, photo});
    }
}
