/*
 * Drives the engine's test-bench activities by clicking views found by their text, then checks
 * UE4.calls, the list of strings naming each engine call. Activities start through launch, which
 * runs the main looper's clock past UE4.LOAD_TIME_MS so the load has finished. Work done on other
 * threads is awaited with waitFor. @Before empties the call list and the static listeners so no
 * test sees another test's calls.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The engine's test-bench activities, each driven as a tester would, against the engine's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class EngineTestBenchesTest {
    @Before
    public void clearEngine() {
        UE4.calls.clear();
        UE4.engineListener = null;
        UE4.ParallelWorld.listener = null;
    }

    /**
     * Advancing by LOAD_TIME_MS plus 100 ms lets work scheduled for the end of the load run before
     * the test clicks.
     */
    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        runFor(UE4.LOAD_TIME_MS + 100);
        return activity;
    }

    /**
     * Moves the main looper's clock forward, running everything that falls due within ms.
     */
    static void runFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets the engine's and the activity's own threads work, the main looper running along. */
    static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls every 20 ms of real time for up to 5 s, idling the looper each round so results
        // posted from other threads get handled. On timeout the assert prints the calls seen.
        for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(UE4.calls.toString(), done.getAsBoolean());
    }

    /**
     * Searches depth-first in child order and returns the first match, or null. contentEquals
     * compares against any CharSequence, so styled text matches too.
     */
    static View byText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = byText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Fails, naming the text, when no view shows it, and idles after the click so the work the
     * handler posted has run.
     */
    static void click(Activity activity, String text) {
        View view = byText(activity.getWindow().getDecorView(), text);
        assertNotNull("no view showing " + text, view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Collects matches parent first, then children in order, so list indexes follow layout order.
     */
    static <V extends View> List<V> all(View v, Class<V> type, List<V> out) {
        if (type.isInstance(v)) {
            out.add(type.cast(v));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all(((ViewGroup) v).getChildAt(i), type, out);
            }
        }
        return out;
    }

    @Test
    public void exampleResizesTheWindowAndLoadsModulesAndTheBundleTestLoadsTheBundle() {
        GameActivityExample activity = launch(GameActivityExample.class, new Intent());
        click(activity, "Opt Rsz-View");
        click(activity, "Win H-");
        // the screen's height less 1000 stops at 10 px
        assertTrue(UE4.calls.toString(), UE4.calls.contains("setViewport(0, 0, 320, 10, true, false, sync false)"));

        click(activity, "Load M");
        click(activity, "Find M");
        assertTrue(UE4.calls.contains("printString: ProjectG;"));

        // The list is cleared so the count below covers only the Test M click.
        UE4.calls.clear();
        click(activity, "Test M");
        // Test M is expected to load the bundle 25 + 100 + 25 + 100 = 250 times, and never through
        // the plugin loader.
        assertEquals(25 + 10 * 10 + 25 + 10 * 10, Collections.frequency(UE4.calls, "loadModulesInBundle(ModPlugins)"));
        assertFalse(UE4.calls.contains("loadModulesInPlugin(ModPlugins)"));
    }

    @Test
    public void clientHandsTheAvatarTypeAndItsSurfaceToTheEngineAndTogglesPause() throws Exception {
        GameActivityClient activity = launch(GameActivityClient.class,
                new Intent().putExtra(UE4.AVATAR_VIEW_TYPE_KEY, UE4.ZPLAN_PAGE_TYPE_DRAWER));
        assertTrue(UE4.calls.contains("enterAvatarShow(3)"));
        assertSame(activity, GameActivityBase.clientActivity);
        // initWindow is expected once SurfaceHost.sync has run.
        SurfaceHost.sync(activity);
        assertTrue(UE4.calls.contains("initWindow"));

        click(activity, "Pause");
        // The test waits for the button's label to turn to Resume, then the engine must be
        // inactive.
        waitFor(() -> byText(activity.getWindow().getDecorView(), "Resume") != null);
        assertFalse(UE4.engineActive);
    }

    @Test
    public void avatarShowButtonsEnterTheFourPages() {
        GameActivityAvatarShow activity = launch(GameActivityAvatarShow.class, new Intent());
        for (String page : new String[] {"Portal", "商城", "抽屉", "动态"}) {
            click(activity, page);
        }
        // The four buttons enter pages 1 to 4 in click order. Only the last four calls are
        // compared, leaving out any that were made earlier.
        assertEquals(List.of("enterAvatarShow(1)", "enterAvatarShow(2)", "enterAvatarShow(3)", "enterAvatarShow(4)"),
                UE4.calls.subList(UE4.calls.size() - 4, UE4.calls.size()));
    }

    @Test
    public void cmShowAnswersTheEngineRequestsAndShowsARecordedCoverInItsPortrait() throws Exception {
        CMShowActivity activity = launch(CMShowActivity.class, new Intent());
        // The call list is copied before streaming, so the count runs on a snapshot while the
        // engine's threads may still add to it.
        waitFor(() -> new ArrayList<>(UE4.calls).stream().filter(c -> c.startsWith("onCMShowReceiveData(trpc.zplan.avatar_mall.Avatar.")).count() == 4);

        click(activity, "封面:2");
        // Clicking the cover button for 2 asks Lua to record action 2 as one 400 x 400 frame at
        // frame rate 120.
        assertTrue(UE4.calls.contains("lua: callLua N2L_RecordAction {\"id\":2,\"frameRate\":120,\"frameCount\":1,"
                + "\"width\":400,\"height\":400,\"senderUin\":\"123456\",\"receiverUin\":\"654321\"}"));
        // the columns' image views are in portrait order 1, 2, 3, 5
        ImageView portrait2 = all(activity.getWindow().getDecorView(), ImageView.class, new ArrayList<>()).get(1);
        // The bitmap arrives later, so the test waits for it. Its 400 px width matches the
        // requested size, and a non-zero first pixel shows it holds drawn content.
        waitFor(() -> portrait2.getDrawable() instanceof BitmapDrawable);
        assertEquals(400, ((BitmapDrawable) portrait2.getDrawable()).getBitmap().getWidth());
        assertTrue(((BitmapDrawable) portrait2.getDrawable()).getBitmap().getPixel(0, 0) != 0);
    }

    @Test
    public void reentryShowsThePurgeStatesAndRecordsAPortrait() {
        GameActivityReentry activity = launch(GameActivityReentry.class, new Intent());
        click(activity, "Purge");
        // The state label follows the Purge and Recover clicks.
        assertNotNull(byText(activity.getWindow().getDecorView(), "State: PURGED"));
        click(activity, "Recover");
        assertNotNull(byText(activity.getWindow().getDecorView(), "State: RECOVERED"));
        click(activity, "录制:1");
        assertTrue(UE4.calls.contains("RecordAvatarPortrait(1, 120, -1, 272, 272)"));
    }

    @Test
    public void switchingHandsTheActivityToTheListener() {
        final List<Context> switched = new ArrayList<>();
        // The static listener is set before launch, and Switch passes the activity itself to it.
        GameActivitySwitching.listener = switched::add;
        GameActivitySwitching activity = launch(GameActivitySwitching.class, new Intent());
        click(activity, "Switch");
        assertEquals(List.of(activity), switched);
    }

    @Test
    public void worldActivityEnablesItsButtonsAfterInitAndDrivesWorld1ThroughLua() throws Exception {
        // The activity is built without launch so the create button can be seen disabled before
        // the load time has passed.
        WorldActivity activity = Robolectric.buildActivity(WorldActivity.class).setup().get();
        View create = byText(activity.getWindow().getDecorView(), "创建world1");
        assertFalse(create.isEnabled());
        runFor(UE4.LOAD_TIME_MS + 100);
        assertTrue(create.isEnabled());

        click(activity, "创建world1");
        SurfaceHost.sync(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(UE4.calls.contains("lua: callLuaSync N2L_CreateWorld {\"Width\":160,\"Height\":235,\"DrawMode\":0}"));
        // The world id comes from the JSON that Lua returned for the create call, and it must
        // appear in the load call.
        String created = UE4.calls.stream().filter(c -> c.startsWith("lua: returned {\"WorldID\":")).findFirst().get();
        int world = new org.json.JSONObject(created.substring("lua: returned ".length())).getInt("WorldID");
        assertTrue(UE4.calls.toString(), UE4.calls.contains("ParallelWorld.load(" + world + ", AvatarScene/ViewType1, 160x235, drawMode 0)"));
        // SurfaceHost.resize with 1, 120 and 200 sends N2L_ResizeWorld with the new size and the
        // same world id.
        SurfaceHost.resize(activity, 1, 120, 200);
        shadowOf(Looper.getMainLooper()).idle();
        SurfaceHost.sync(activity);
        assertTrue(UE4.calls.toString(), UE4.calls.contains("lua: callLua N2L_ResizeWorld {\"Width\":120,\"Height\":200,\"WorldID\":" + world + "}"));

        click(activity, "world1 tick");
        click(activity, "world1 State");
        // After the tick button is clicked, the State toast reports Ticking false.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("\"Ticking\":false"));
        click(activity, "销毁world1");
        assertTrue(UE4.calls.contains("ParallelWorld.kill(" + world + ")"));
        click(activity, "创建world1"); // world1 again, not world2
        // The destroy button is enabled again for the recreated world.
        assertTrue(byText(activity.getWindow().getDecorView(), "销毁world1").isEnabled());
    }

    @Test
    public void worldActivityIgnoresWorld1sFirstFrameOnceWorld1IsDestroyed() {
        WorldActivity activity = launch(WorldActivity.class, new Intent());
        click(activity, "创建world1");
        SurfaceHost.sync(activity); // world1 enters its scene; Lua's first frame comes later
        click(activity, "销毁world1"); // destroyed before that first frame is handled
        // Running 100 ms lets the late first frame arrive. The world stays killed and the destroy
        // button stays disabled.
        runFor(100);
        assertTrue(UE4.calls.toString(), UE4.calls.stream().anyMatch(c -> c.startsWith("ParallelWorld.kill(")));
        assertFalse("a second destroy is not offered", byText(activity.getWindow().getDecorView(), "销毁world1").isEnabled());
    }

    @Test
    public void aPluginGetsLuasEventsAndItsCallbackAnswersLua() throws Exception {
        // The cast gives access to LuaBridge's registerPlugin, fromLua and callbackResults.
        LuaBridge bridge = (LuaBridge) UE4.getLuaBridge();
        com.evrivel.ue4.plugins.TestPlugin plugin = new com.evrivel.ue4.plugins.TestPlugin();
        bridge.registerPlugin(plugin);
        // A synchronous call, passing true, returns the plugin's answer, which echoes the event
        // and its params.
        assertEquals("{\"event\":\"L2N_Test\",\"params\":{\"n\":1}}", bridge.fromLua("L2N_Test", "{\"n\":1}", true));
        int answers = bridge.callbackResults.size();
        // When false is passed, the answer is appended to callbackResults instead, after a prefix
        // the test does not check.
        bridge.fromLua("L2N_Test", "{\"n\":2}", false);
        assertEquals(answers + 1, bridge.callbackResults.size());
        assertTrue(bridge.callbackResults.get(answers).endsWith(": {\"event\":\"L2N_Test\",\"params\":{\"n\":2}}"));
        bridge.removePlugin(plugin);
        // Once the plugin is removed, nothing answers and fromLua returns null.
        assertEquals(null, bridge.fromLua("L2N_Test", "{}", true));
    }
}
