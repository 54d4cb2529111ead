/*
 * Exercises the parallel-world managers through three activities and one manager driven directly,
 * checking focus swaps, window hand-offs, duplication and the test suite's cases. Results are read
 * from the UE4.calls log and from tagged views in the view tree. Helpers shared with
 * EngineTestBenchesTest launch activities, click controls named by a string and collect views by
 * class. loadAWorld syncs SurfaceHost, clicks Load and reads the new world ID back from the log.
 */
package com.evrivel.ue4;

import static com.evrivel.ue4.EngineTestBenchesTest.all;
import static com.evrivel.ue4.EngineTestBenchesTest.click;
import static com.evrivel.ue4.EngineTestBenchesTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The three parallel-world managers and the test suite's manager, with their world bookkeeping. */
@RunWith(RobolectricTestRunner.class)
public class ParallelWorldManagersTest {
    @Before
    public void clearEngine() {
        UE4.calls.clear();
        // These static listeners would otherwise carry over from an earlier test and receive this
        // test's callbacks.
        UE4.engineListener = null;
        UE4.ParallelWorld.listener = null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int lastCreated() {
        // Scans from the end so that the most recent creation wins when several worlds exist. An
        // entry "ParallelWorld.create() = 3" yields 3.
        for (int i = UE4.calls.size() - 1; i >= 0; i--) {
            if (UE4.calls.get(i).startsWith("ParallelWorld.create() = ")) {
                return Integer.parseInt(UE4.calls.get(i).substring("ParallelWorld.create() = ".length()));
            }
        }
        // If no creation was logged, the click did not load a world, and the whole log goes into
        // the failure message.
        throw new AssertionError(UE4.calls.toString());
    }

    private static View tagged(Activity activity, String tag) {
        // Searches the whole decor view, so a tagged view is found wherever the activity placed
        // it.
        View view = activity.getWindow().getDecorView().findViewWithTag(tag);
        assertNotNull(tag, view);
        return view;
    }

    /** Shows the activity's windows, loads a world with its Load button and shows the world's window. */
    private static int loadAWorld(Activity activity) {
        SurfaceHost.sync(activity);
        click(activity, "Load");
        int world = lastCreated();
        // Queued main-thread work runs before the second sync, so anything that work added is
        // synced too.
        idle();
        SurfaceHost.sync(activity);
        return world;
    }

    @Test
    public void firstManagerSwapsTheMainWindowWithTheFocusedWorldsView() {
        GameActivityParallelWorld activity = launch(GameActivityParallelWorld.class, new Intent());
        int world = loadAWorld(activity);
        View worldView = activity.getWindow().getDecorView().findViewWithTag("Focus" + world);
        // TextureViews are collected in view-tree order, and the test takes index 0 as the main
        // window and index 1 as the other.
        List<android.view.TextureView> textures = all(activity.getWindow().getDecorView(), android.view.TextureView.class, new ArrayList<>());
        View main = textures.get(0);
        View other = textures.get(1);
        // Both widths are captured before the click so that the swap can be checked as an exchange
        // of the two values.
        int mainWidth = main.getLayoutParams().width;
        int otherWidth = other.getLayoutParams().width;

        worldView.performClick();
        idle();
        assertEquals(world, UE4.ParallelWorld.getFocusedID());
        // Each view now has the other's former width, showing that the main and world views traded
        // places.
        assertEquals(otherWidth, main.getLayoutParams().width);
        assertEquals(mainWidth, other.getLayoutParams().width);

        click(activity, "Kill");
        idle();
        assertTrue(UE4.calls.contains("ParallelWorld.kill(" + world + ")"));
    }

    @Test
    public void firstManagersResizeLeavesTheFocusedWorldWithoutAWindowSoAFocusSwapStillWorks() {
        GameActivityParallelWorld activity = launch(GameActivityParallelWorld.class, new Intent());
        int world = loadAWorld(activity);
        // After Resize, the world's Focus control must still be present and must still move focus
        // to that world.
        click(activity, "Resize");
        tagged(activity, "Focus" + world).performClick();
        idle();
        assertEquals(world, UE4.ParallelWorld.getFocusedID());
        click(activity, "Kill");
    }

    @Test
    public void secondManagersFocusSwapLeavesTheNewlyFocusedWorldItsWindow() {
        GameActivityParallelWorld2 activity = launch(GameActivityParallelWorld2.class, new Intent());
        int world = loadAWorld(activity);
        tagged(activity, "Focus" + world).performClick();
        idle();
        assertEquals(world, UE4.ParallelWorld.getFocusedID());
        // lastIndexOf compares the latest occurrence of each call. A setWindow that was later
        // followed by a clearWindow for the same world would fail the next check.
        int set = UE4.calls.lastIndexOf("ParallelWorld.setWindow(" + world + ")");
        int cleared = UE4.calls.lastIndexOf("ParallelWorld.clearWindow(" + world + ")");
        assertTrue(UE4.calls.toString(), set > cleared);
        // The setWindow for ID 0 must come even later than the focused world's own setWindow.
        assertTrue(UE4.calls.lastIndexOf("ParallelWorld.setWindow(0)") > set);
    }

    @Test
    public void thirdManagerLoadsRoundRobinDuplicatesAndCopiesUnfocusedWorldsAsPixels() {
        // A plain activity with a bare FrameLayout hosts the third manager, so no parallel-world
        // activity takes part.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        // The engine is initialised and run past LOAD_TIME_MS before the manager is set up on the
        // root layout.
        UE4.initEngine(activity, null);
        EngineTestBenchesTest.runFor(UE4.LOAD_TIME_MS + 100);
        UE4WorldManager3 manager = UE4WorldManager3.getSingleton();
        manager.initialize(activity, root);
        SurfaceHost.sync(activity); // the focused main window's surface goes to the engine's main path
        manager.loadOneWorld(false);
        int first = lastCreated();
        // The false call loads the first world. The true call loads the next ID, first + 1, which
        // is logged as a duplicate of world 0 with its own map and a 400x600 size.
        manager.loadOneWorld(true);
        idle();
        assertTrue(UE4.calls.contains("ParallelWorld.load(" + first + ", /Game/CMShow/ParallelWorld/Maps/Hello_Startup, 300x500, drawMode 1)"));
        assertTrue(UE4.calls.toString(), UE4.calls.contains("ParallelWorld.load(" + (first + 1)
                + ", /Game/CMShow/ParallelWorld/Maps/Actors_SecondaryWorld, 400x600, drawMode 1, duplicate of world 0)"));
        // Exactly two ImageViews are expected, and the first must hold a BitmapDrawable, meaning
        // it shows a pixel copy rather than a live surface.
        List<ImageView> copies = all(root, ImageView.class, new ArrayList<>());
        assertEquals(2, copies.size());
        assertTrue(copies.get(0).getDrawable() instanceof BitmapDrawable);

        // Focusing the first world logs setWindow(0), a listener change from 0 to first, and
        // setDrawMode(0, 1).
        root.findViewWithTag("Focus" + first).performClick();
        idle();
        assertEquals(first, UE4.ParallelWorld.getFocusedID());
        assertTrue(UE4.calls.toString(), UE4.calls.contains("ParallelWorld.setWindow(0)"));
        assertTrue(UE4.calls.contains("callback: ParallelWorldListener.onFocusChanged(0, " + first + ")"));
        assertTrue(UE4.calls.contains("ParallelWorld.setDrawMode(0, 1)"));
        // The manager is a singleton, so it is terminated here rather than left running for
        // another test.
        manager.forceTerminate();
    }

    @Test
    public void suiteRunsItsThreeCasesThroughTheManager() {
        GameActivityParallelWorld3 activity = launch(GameActivityParallelWorld3.class, new Intent());
        ParallelWorldManager manager = ParallelWorldManager.getSingleton();
        // The Default case loads a world, duplicates it to the next ID as a copy of world 0, stops
        // its ticking and kills it.
        click(activity, "TestCase: Default");
        click(activity, "Load");
        int loaded = lastCreated();
        click(activity, "Duplicate");
        idle();
        assertTrue(UE4.calls.toString(), UE4.calls.stream().anyMatch(c -> c.startsWith("ParallelWorld.load(" + (loaded + 1)) && c.endsWith("duplicate of world 0)")));
        assertNotNull(activity.getWindow().getDecorView().findViewWithTag("World" + loaded));
        click(activity, "Tick");
        assertFalse(UE4.ParallelWorld.isTicking(loaded));
        click(activity, "Kill");
        idle();
        // After Kill, the world's tagged window is gone from the activity.
        assertNull(activity.getWindow().getDecorView().findViewWithTag("World" + loaded));

        click(activity, "Back To Main");
        // In the Lua2 case, STEP1 creates an avatar world, and the script call
        // N2L_EnterAvatarScene must carry its ID in the "WorldID" JSON field.
        click(activity, "TestCase: Lua2");
        click(activity, "STEP1: Enter 1");
        int avatar = lastCreated();
        idle();
        assertTrue(UE4.calls.toString(), UE4.calls.stream().anyMatch(c -> c.startsWith("lua: callLua N2L_EnterAvatarScene") && c.contains("\"WorldID\":" + avatar)));
        click(activity, "STEP2: Hide");
        // Hide leaves both the engine and the avatar world inactive. Reuse makes both active again
        // and the world ticking.
        assertFalse(UE4.engineActive);
        assertFalse(UE4.ParallelWorld.isActive(avatar));
        click(activity, "STEP3: Reuse");
        idle();
        assertTrue(UE4.engineActive);
        assertTrue(UE4.ParallelWorld.isActive(avatar) && UE4.ParallelWorld.isTicking(avatar));

        // the manager's rules: sizes stay at least 50 x 100, a touch focuses an unfocused world
        ParallelWorldManager.ParallelWindow window = (ParallelWorldManager.ParallelWindow) activity.getWindow().getDecorView().findViewWithTag("World" + avatar);
        // Arguments of -10000 would push the size far below zero, but the layout params stop at
        // the minimum.
        window.resizeWindow(-10000, -10000, false);
        assertEquals(50, window.getLayoutParams().width);
        assertEquals(100, window.getLayoutParams().height);
        // A single ACTION_DOWN at (1, 1) is enough to move focus; no ACTION_UP is sent.
        window.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        idle();
        assertSame(window, manager.getFocusedWindow());
        activity.onBackPressed();
    }
}
