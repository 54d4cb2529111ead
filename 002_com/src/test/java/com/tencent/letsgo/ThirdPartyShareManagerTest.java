/*
 * Tests how ThirdPartyShareManager dispatches a request map, by requestType and channel, to WB and
 * XHS intents captured by the shadow activity, plus direct WBShareManager calls. Each request is
 * built from key and value pairs, and a share either starts exactly one activity, read back with
 * shared(), or starts none. The XHS app's answer returns to the engine as
 * ShareNative.onShareCallback in UE4.calls. setUp clears that log, builds a fresh activity and
 * runs initSDK.
 */
package com.tencent.letsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import com.evrivel.ue4.UE4;
import java.util.HashMap;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/** The share job: the message each request type builds for each app, and the result back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ThirdPartyShareManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        UE4.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        ThirdPartyShareManager.onCreate(activity);
        ThirdPartyShareManager.initSDK();
    }

    /**
     * Arguments are read as key, value, key, value, so an odd count throws
     * ArrayIndexOutOfBoundsException at the last key.
     */
    private static HashMap<String, String> request(String... pairs) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    private Intent shared() {
        // Takes the next started intent off the shadow queue, or null when the share started
        // nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void installedAppsAnswerFromThePackageManager() {
        // Neither app counts as installed until LetsGoHost.install registers its package name.
        assertFalse(WBShareManager.isWBInstalled());
        assertFalse(XhsShareManager.isXHSInstalled());
        LetsGoHost.install("com.sina.weibo");
        LetsGoHost.install("com.xingin.xhs");
        assertTrue(WBShareManager.isWBInstalled());
        assertTrue(XhsShareManager.isXHSInstalled());
    }

    @Test
    public void weiboTextAndLinkCarryTheirPartsAndTheSuperGroup() {
        // Type 10000 on WB sends desc as text, and sgName, secName and extra become the superGroup
        // extras.
        ThirdPartyShareManager.share(request("requestType", "10000", "channel", "WB", "desc", "Come", "sgName", "G", "secName", "S", "extra", "x=1"), null, true);
        Intent text = shared();
        assertEquals("com.sina.weibo", text.getPackage());
        assertEquals("Come", text.getStringExtra("text"));
        assertEquals("G/S/x=1", text.getStringExtra("superGroup.sgName") + "/" + text.getStringExtra("superGroup.secName") + "/" + text.getStringExtra("superGroup.sgExtParam"));

        // Type 10001 builds a webpage share: title as text, with linkTitle, linkDesc and link as
        // its fields and a thumbnail 96 wide. This request, with false as the last argument,
        // carries no super-group name.
        ThirdPartyShareManager.share(request("requestType", "10001", "channel", "WB", "title", "Post", "link", "https://example.com/e", "linkTitle", "Event", "linkDesc", "Week"), null, false);
        Intent link = shared();
        assertEquals("Post|Event|Week|https://example.com/e", link.getStringExtra("text") + "|" + link.getStringExtra("webpage.title") + "|"
                + link.getStringExtra("webpage.description") + "|" + link.getStringExtra("webpage.actionUrl"));
        Bitmap thumb = link.getParcelableExtra("webpage.thumb");
        assertEquals(96, thumb.getWidth());
        assertNull(link.getStringExtra("superGroup.sgName"));
    }

    @Test
    public void linksThatAreNotWebAndTypesAChannelLacksShareNothing() {
        // None of these three requests starts anything: a link that is not web, a type XHS lacks,
        // and a type WB lacks.
        ThirdPartyShareManager.share(request("requestType", "10001", "channel", "WB", "link", "game://x"), null, false);
        ThirdPartyShareManager.share(request("requestType", "10000", "channel", "XHS", "desc", "t"), null, false);
        ThirdPartyShareManager.share(request("requestType", "10009", "channel", "WB"), null, false);
        assertNull(shared());
    }

    @Test
    public void superGroupShareCarriesItsLink() {
        // The super-group share puts its link and description into the webpage extras.
        WBShareManager.shareSuperGroup("G", "S", "text", "", "https://example.com/sg", "About", null, null);
        Intent sg = shared();
        assertEquals("https://example.com/sg About", sg.getStringExtra("webpage.actionUrl") + " " + sg.getStringExtra("webpage.description"));
    }

    @Test
    public void xhsImageAndVideoNotesAndTheAppsAnswerReachTheGame() {
        // A web image passes through unchanged, while a local path with no file becomes an empty
        // string in images.
        ThirdPartyShareManager.share(request("requestType", "10002", "channel", "XHS", "title", "T", "desc", "D"),
                new String[] {"https://example.com/a.png", "/missing.png"}, false);
        Intent image = shared();
        assertEquals("com.xingin.xhs", image.getPackage());
        assertEquals(List.of("https://example.com/a.png", ""), image.getStringArrayListExtra("images"));
        // After idling, answer code 0 is reported as RedBook, success true, the intent's requestId
        // and code 0, with an empty last field.
        LetsGoHost.xhsAnswer(0);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("native ShareNative.onShareCallback(RedBook, true, " + image.getStringExtra("requestId") + ", 0, )"), UE4.calls);

        // Type 10003 sends a web URL as video, but a local path with no file stops the share.
        ThirdPartyShareManager.share(request("requestType", "10003", "channel", "XHS", "mediaPath", "https://example.com/v.mp4"), null, false);
        assertEquals("https://example.com/v.mp4", shared().getStringExtra("video"));
        ThirdPartyShareManager.share(request("requestType", "10003", "channel", "XHS", "mediaPath", "/missing.mp4"), null, false);
        assertNull(shared());
    }
}
