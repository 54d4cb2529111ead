/*
 * Drives the loading views through NativeUIManager on a plain activity whose content is an empty
 * FrameLayout, which receives each loading view as a child. View 0 is a CommonLoading whose
 * character image moves along a bar as progress arrives. View 1 is the VA entry loading chosen by
 * VALoadingManager from the deep link or gamedata. It stores the scene name in KVManager, fetches
 * tips from a local server and removes itself at 100 percent or on a failure event. Main-looper
 * time only advances by hand, so the views' delays run inside idle.
 */
package com.tencent.moe.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.moe.common.net.HttpsRequestHelper;
import com.tencent.moe.common.utils.ViewUtils;
import com.tencent.moe.loading.view.CommonLoading;
import com.tencent.moe.loading.view.impl.BaseEnterLoading;
import com.tencent.moe.loading.view.impl.VAEnterLoading;
import com.tencent.moe.startui.kv.KVManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.libpag.PAGImageView;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class NativeUIManagerTest {
    /**
     * Set by launch; root is the container NativeUIManager adds loading views to.
     */
    private Activity activity;
    private FrameLayout root;

    /**
     * Runs both before and after each test, so an event stored in one test never reaches the next.
     */
    @Before
    @After
    public void resetLastEvent() throws Exception {
        // BaseEnterLoading keeps the latest engine event for the whole process and replays it on create.
        Field f = BaseEnterLoading.class.getDeclaredField("sLastLuaNotifyEvent");
        // The field is private; reflection resets it to an empty JSON object.
        f.setAccessible(true);
        f.set(null, new JSONObject());
    }

    private void launch(Intent intent) {
        activity = Robolectric.buildActivity(Activity.class, intent).setup().get();
        root = new FrameLayout(activity);
        activity.setContentView(root);
        // NativeUIManager is a singleton, so each test re-inits it with its own activity and root.
        NativeUIManager.INSTANCE.init(activity, root);
    }

    /**
     * Advances the main looper's clock by ms, running everything that falls due in that time.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Reads a stored string with an empty default, so an absent key reads as "".
     */
    private String kv(String key) {
        return KVManager.INSTANCE.getKeyValue(activity, key, "");
    }

    /**
     * Returns the first direct child that is a PAGImageView, or null; nested views are not
     * searched.
     */
    private static PAGImageView pagView(ViewGroup loading) {
        for (int i = 0; i < loading.getChildCount(); i++) {
            if (loading.getChildAt(i) instanceof PAGImageView) {
                return (PAGImageView) loading.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given string;
     * returns null if none matches.
     */
    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void notifyDataMovesTheProgressBar() {
        launch(new Intent());
        // bottomMargin is given in dp; the check below compares 12 dp converted to pixels.
        NativeUIManager.INSTANCE.create(0, "{\"bottomMargin\":12}");
        NativeUIManager.INSTANCE.show(0);
        assertEquals(1, root.getChildCount());
        CommonLoading loading = (CommonLoading) root.getChildAt(0);
        assertEquals(ViewUtils.dpToPx(activity, 12f), ((FrameLayout.LayoutParams) loading.getLayoutParams()).bottomMargin);
        // A short idle lets the view add its character image before it is looked up.
        idle(10);
        PAGImageView person = pagView(loading);
        assertNotNull(person);

        int screen = ViewUtils.getScreenWidth(activity);
        // The bar is the screen width less a MARGIN_RATE share on each side. For example, a 1000
        // px screen at rate 0.1 gives 1000 - 2*100 = 800 px.
        int bar = screen - 2 * (int) (screen * CommonLoading.MARGIN_RATE);
        // At zero progress the image sits 30 dp from the left.
        float start = ViewUtils.dpToPx(activity, 30f);
        assertEquals(start, person.getTranslationX(), 0.5f);

        // A higher value is animated to (500 ms delay, 500 ms run).
        NativeUIManager.INSTANCE.notifyData(0, "{\"progress\":40}");
        // Nothing moves before the 500 ms delay has passed.
        assertEquals(start, person.getTranslationX(), 0.5f);
        idle(1100);
        // Moved 40 percent of the bar past the start: with an 800 px bar, start + 320 px.
        assertEquals(start + 0.4f * bar, person.getTranslationX(), 0.5f);

        // Data without "progress" changes nothing; a lower value is applied at once.
        NativeUIManager.INSTANCE.notifyData(0, "{\"EventName\":\"Main_Progress\"}");
        idle(1100);
        assertEquals(start + 0.4f * bar, person.getTranslationX(), 0.5f);
        NativeUIManager.INSTANCE.notifyData(0, "{\"progress\":10}");
        // The lower value is in place without any idling.
        assertEquals(start + 0.1f * bar, person.getTranslationX(), 0.5f);
    }

    @Test
    public void vaLoadingFromDeepLinkShowsServerTipsAndClosesAt100() throws Exception {
        File tips = File.createTempFile("tips", ".json");
        tips.deleteOnExit();
        // A JSON array with one entry holding one text element and its colour; the server returns
        // this file.
        Files.write(tips.toPath(), ("[{\"element_list\":[{\"type\":0,\"content\":\"Tip served on loopback\","
                + "\"textcolor\":\"#ffe066\"}]}]").getBytes(StandardCharsets.UTF_8));
        // try-with-resources closes the server when the block ends, even when an assertion fails.
        try (TipsServerProcess server = TipsServerProcess.start(tips.getPath())) {
            // as in a new process, that has the stand-in's trust store from its start: the request helper's TLS
            // context and the TLS provider's default trust manager (both kept once made) are made anew
            for (Field cached : new Field[] {HttpsRequestHelper.class.getDeclaredField("mSSLContext"),
                    Class.forName("org.conscrypt.SSLParametersImpl").getDeclaredField("defaultX509TrustManager")}) {
                cached.setAccessible(true);
                cached.set(null, null);
            }
            // The moba scene: jumpType 3, jumpId 1, keyId 5600 in the URL-encoded jumpParams.
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("game://open?jumpType=3&jumpId=1&jumpParams=%7B%22keyId%22%3A5600%7D"))
                    .putExtra("qq_uin", "10001");
            launch(intent);
            // initVALoading picks the scene from the launch intent, stores its name and adds the
            // VA view to root.
            VALoadingManager.INSTANCE.initVALoading();

            assertEquals("moba", kv("va_loading_current_scene"));
            assertEquals(1, root.getChildCount());
            assertTrue(root.getChildAt(0) instanceof VAEnterLoading);

            // After 600 ms of looper time the view has sent its request; awaitLine waits up to 20
            // s of real time for the server to log it.
            idle(600);
            assertNotNull("the view asked the stand-in server", server.awaitLine("tips-server request uid=", 20_000));
            TextView tip = null;
            // Polls up to 200 times, 50 ms apart (about ten seconds), idling the looper so the
            // reply's UI update can run.
            for (int i = 0; i < 200 && tip == null; i++) {
                Thread.sleep(50);
                idle(10);
                tip = findText(root, "Tip served on loopback");
            }
            assertNotNull("the tip from the server is shown", tip);

            // Progress 100 with next stage 100 sets the finish flag at once, but the view is
            // removed only after 500 ms.
            NativeUIManager.INSTANCE.notifyData(1, "{\"EventName\":\"Main_Progress\",\"Progress\":100,\"NextStageProgress\":100}");
            assertEquals("1", kv("farm_load_finish_flag"));
            assertEquals(1, root.getChildCount());
            idle(500);
            assertEquals(0, root.getChildCount());
        }
    }

    @Test
    public void failureEventClosesAtOnceWithoutFlagAndLaterViewsCloseToo() {
        launch(new Intent());
        VALoadingManager.INSTANCE.initVALoading();
        // No link and no gamedata: the common scene.
        assertEquals("common", kv("va_loading_current_scene"));
        assertEquals(1, root.getChildCount());

        // 60 percent with a next stage of 80 keeps the view even after a second.
        NativeUIManager.INSTANCE.notifyData(1, "{\"EventName\":\"Main_Progress\",\"Progress\":60,\"NextStageProgress\":80}");
        idle(1000);
        assertEquals(1, root.getChildCount());

        // A timeout event removes the view at once and leaves the finish flag unset.
        NativeUIManager.INSTANCE.notifyData(1, "{\"EventName\":\"Resload_Timeout\"}");
        assertEquals(0, root.getChildCount());
        assertEquals("", kv("farm_load_finish_flag"));

        // The failure is replayed on the next create, which closes that view right after it shows.
        NativeUIManager.INSTANCE.show(1);
        assertEquals(1, root.getChildCount());
        idle(10);
        assertEquals(0, root.getChildCount());
    }

    @Test
    public void gameDataFarmSceneChoosesTheFarmKey() throws Exception {
        // A farm scene in the URL-encoded gamedata extra; the link is absent.
        String gameData = java.net.URLEncoder.encode("{\"jumpType\":3,\"jumpId\":1,\"jumpParams\":{\"keyId\":666}}", "utf-8");
        // There is no link, so the scene comes from the gamedata extra, and keyId 666 is stored as
        // farm.
        launch(new Intent().putExtra("gamedata", gameData));
        VALoadingManager.INSTANCE.initVALoading();
        assertEquals("farm", kv("va_loading_current_scene"));
    }
}
