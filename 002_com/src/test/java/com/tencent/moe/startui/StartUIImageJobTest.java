/*
 * Checks the built-in image splash. With a low-end GPU name seeded, create with PICTURE_BUILD_IN
 * adds an invisible ImageBuildInStartUI to the container, and show plus resume make it opaque and
 * start its timers. Looper time is advanced to the millisecond to pin the switch to image 2 at
 * exactly 1500 ms and the single onComplete at 4000 ms. The second test passes an image config
 * with no usable time window, so the built-in art stays, and destroying the splash during image 1
 * stops any later completion.
 */
package com.tencent.moe.startui;

import static com.tencent.moe.startui.StartUITestSupport.container;
import static com.tencent.moe.startui.StartUITestSupport.host;
import static com.tencent.moe.startui.StartUITestSupport.seedGpuName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.tencent.moe.startui.view.ImageBuildInStartUI;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The image type: on a low-end GPU the launcher makes the image splash (type 2) with the durations it passes
 * (GameActivityExt.initStartUI), shows it (callUeOnCreate) and resumes it (callUeOnResume): image 1 for 1.5 s,
 * image 2 for 2.5 s, then onComplete, once.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartUIImageJobTest {
    /** The placeholder art: res/drawable/pic_tencent_game.png is blue, pic_timi.png orange. */
    private static final int IMAGE_1 = 0xff1e5ac8;
    private static final int IMAGE_2 = 0xfff08c1e;

    @Test
    public void lowEndGpuShowsImageOneThenImageTwoThenCompletes() throws Exception {
        Activity activity = host();
        FrameLayout container = container(activity);
        seedGpuName(activity, "Adreno (TM) 505");
        assertTrue(StartUI.Companion.isLowPerformancePhone(activity));

        Map<String, String> params = new HashMap<>();
        params.put(StartUIKey.IMG1_DURATION, "1500");
        params.put(StartUIKey.IMG2_DURATION, "2500");
        // An empty image config leaves the built-in pictures in use, as the colour check below
        // shows.
        params.put(StartUIKey.STARTUP_IMAGE_INFO, "");
        StartUI startUI = new StartUI(activity);
        StartUITestSupport.Completions done = new StartUITestSupport.Completions();
        startUI.create(container, StartUIType.PICTURE_BUILD_IN, params, done);

        ImageView splash = (ImageView) container.getChildAt(0);
        assertTrue(splash instanceof ImageBuildInStartUI);
        // create only adds the view at alpha 0; it becomes opaque once show and resume have run.
        assertEquals("created invisible", 0f, splash.getAlpha(), 0f);
        assertFalse(startUI.isShowing());

        startUI.show();
        startUI.resume();
        assertTrue(startUI.isShowing());
        assertEquals(1f, splash.getAlpha(), 0f);
        assertEquals("image 1 first", IMAGE_1, colour(splash));

        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Advancing 1499 ms and then 1 ms more pins the switch to exactly 1500 ms after resume.
        main.idleFor(Duration.ofMillis(1499));
        assertEquals(IMAGE_1, colour(splash));
        main.idleFor(Duration.ofMillis(1));
        assertEquals("image 2 after 1500 ms", IMAGE_2, colour(splash));

        // 1500 + 2499 = 3999 ms have passed, so completion must land on the next millisecond, at
        // 4000.
        main.idleFor(Duration.ofMillis(2499));
        assertTrue("not complete before 1500 + 2500 ms", done.at.isEmpty());
        main.idleFor(Duration.ofMillis(1));
        assertEquals("complete after 1500 + 2500 ms", 1, done.at.size());

        // A resume after completion adds no new completion even ten seconds later, so the count
        // stays 1.
        startUI.resume(); // a second resume schedules nothing again
        main.idleFor(Duration.ofSeconds(10));
        assertEquals(1, done.at.size());

        // destroy takes the splash view out of the container, leaving it empty.
        startUI.destroy();
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void anImageConfigWithoutItsTimeWindowKeepsTheBuiltInImagesAndDestroyEndsItsTimers() throws Exception {
        Activity activity = host();
        FrameLayout container = container(activity);
        Map<String, String> params = new HashMap<>();
        params.put(StartUIKey.IMG1_DURATION, "1500");
        params.put(StartUIKey.IMG2_DURATION, "2500");
        // valid JSON naming both images, with no time_begin and a time_end that is no number
        params.put(StartUIKey.STARTUP_IMAGE_INFO,
                "{\"image1path\":\"/sdcard/logo1.png\",\"image2path\":\"/sdcard/logo2.png\",\"time_end\":\"soon\"}");
        StartUI startUI = new StartUI(activity);
        StartUITestSupport.Completions done = new StartUITestSupport.Completions();
        startUI.create(container, StartUIType.PICTURE_BUILD_IN, params, done);
        startUI.show();
        startUI.resume();
        // The "soon" time_end cannot be read as a number, so the config is set aside and the
        // built-in blue image 1 shows.
        assertEquals("built-in image 1", IMAGE_1, colour((ImageView) container.getChildAt(0)));

        // destroyed while image 1 shows: nothing completes later
        startUI.destroy();
        // With the splash destroyed, ten seconds pass without the 4000 ms completion firing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(done.at.isEmpty());
    }

    /**
     * Compares the top-left pixel of the shown bitmap with IMAGE_1 or IMAGE_2 to tell which art is
     * on screen; the cast expects a BitmapDrawable.
     */
    private static int colour(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }
}
