/*
 * Covers the rules the start-up splash rests on. The GPU name seeded in SharedPreferences decides
 * isLowPerformancePhone and is then kept in memory. The texture-video type, started through
 * startVideo, plays the configured file inside its time window and the built-in clip outside it or
 * when the window is unreadable. It completes on a 4.5 s fallback when no player opens, and once
 * only in each case. The surface-video type plays the built-in URI and removes itself on
 * completion with auto_remove. Type values -1, 4 and 99 throw, and type 3 completes at once.
 */
package com.tencent.moe.startui;

import static com.tencent.moe.startui.StartUITestSupport.container;
import static com.tencent.moe.startui.StartUITestSupport.host;
import static com.tencent.moe.startui.StartUITestSupport.seedGpuName;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Looper;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;
import com.tencent.moe.startui.gpu.GPUInfoHelper;
import com.tencent.moe.startui.view.ImageByPathStartUI;
import com.tencent.moe.startui.view.VideoSurfaceStartUI;
import com.tencent.moe.startui.view.VideoTextureStartUI;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The rules the splash rests on: the type chosen from the cached GPU name, the video types playing the configured
 * (or built-in) video and otherwise completing on their fallback timer, and the other type values.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUIRulesTest {
    /** The built-in video as the views name it: R.raw.start_video_1 under the app's package. */
    private static final String BUILT_IN_VIDEO = "android.resource://com.tencent.letsgo/" + R.raw.start_video_1;

    /**
     * One shadow of the main looper, shared by every test, which advances time through it so
     * posted timers and layout steps run.
     */
    private final ShadowLooper main = shadowOf(Looper.getMainLooper());

    @After
    public void forgetMedia() {
        // Media info added through addMediaInfo is held statically by ShadowMediaPlayer, so it is
        // cleared after each test to keep clip lengths from carrying over.
        ShadowMediaPlayer.resetStaticState();
    }

    @Test
    public void theCachedGpuNameChoosesTheImageTypeOnLowEndGpus() throws Exception {
        Activity activity = host();
        String[] low = {"Adreno (TM) 308", "Adreno (TM) 506", "Mali-T880", "Mali-G52 MC2", "PowerVR Rogue GE8320",
            "NVIDIA Tegra X1"};
        String[] high = {"Adreno (TM) 530", "Adreno (TM) 650", "Mali-G76 MC4", "Mali-G710", "PowerVR B-Series"};
        for (String name : low) {
            // seedGpuName also clears the in-memory name, so each pass reads the newly cached
            // value.
            seedGpuName(activity, name);
            assertTrue(name, StartUI.Companion.isLowPerformancePhone(activity));
            assertEquals(name, GPUInfoHelper.INSTANCE.getGPUName(activity));
        }
        for (String name : high) {
            seedGpuName(activity, name);
            assertFalse(name, StartUI.Companion.isLowPerformancePhone(activity));
        }
        // the name read once stays for the process: the cache is not read again
        activity.getSharedPreferences("moe_startui_cache", Context.MODE_PRIVATE)
                .edit().putString("key_gpu_name", "Adreno (TM) 308").commit();
        assertFalse(StartUI.Companion.isLowPerformancePhone(activity));
        // an unknown (empty) name counts as not low-end
        assertFalse(GPUInfoHelper.INSTANCE.isLowPerformanceGPU(""));
    }

    @Test
    public void aVideoPathInTheConfigIsPlayedToItsEnd() throws Exception {
        Activity activity = host();
        File video = videoFile(activity, "configured.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(video)),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        StartUITestSupport.Completions done = new StartUITestSupport.Completions();
        // The window runs from a minute ago to an hour ahead, so the configured file is in range
        // now.
        StartUI startUI = startVideo(activity, videoConfig(video, -60, 3600), done);

        // 6 s of the configured file: complete at its end, not on the fallback (6 s + 0.5 s), and only once
        main.idleFor(Duration.ofMillis(5990));
        assertTrue(done.at.isEmpty());
        main.idleFor(Duration.ofMillis(20));
        assertEquals(1, done.at.size());
        // Five more seconds pass the 6.5 s fallback point, and no second completion comes.
        main.idleFor(Duration.ofSeconds(5));
        assertEquals(1, done.at.size());

        // Starting playback also stores the screen size as JSON under native_screen_size, and both
        // sides must be positive.
        JSONObject size = new JSONObject(activity.getSharedPreferences("LetsGoKeyValueNative", Context.MODE_PRIVATE)
                .getString("native_screen_size", "{}"));
        assertTrue(size.getInt("width") > 0 && size.getInt("height") > 0);
        startUI.destroy();
    }

    @Test
    public void outsideItsTimeWindowTheConfiguredVideoGivesWayToTheBuiltInOne() throws Exception {
        Activity activity = host();
        File video = videoFile(activity, "expired.mp4");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.fromFile(video)),
                new ShadowMediaPlayer.MediaInfo(6000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(activity, Uri.parse(BUILT_IN_VIDEO)),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        StartUITestSupport.Completions done = new StartUITestSupport.Completions();
        // The window ran from two hours ago to one hour ago, so the configured 6000 ms file is out
        // of range and the 3000 ms built-in clip plays.
        StartUI startUI = startVideo(activity, videoConfig(video, -7200, -3600), done);

        // Completion falls between 2990 and 3010 ms, the built-in clip's length, not the
        // configured file's 6000 ms.
        main.idleFor(Duration.ofMillis(2990));
        assertTrue(done.at.isEmpty());
        main.idleFor(Duration.ofMillis(20));
        assertEquals("the 3 s built-in video ended", 1, done.at.size());
        startUI.destroy();

        // so does it when the window's bounds are missing or not numbers
        StartUITestSupport.Completions noWindow = new StartUITestSupport.Completions();
        // time_begin is the text "soon" and time_end is missing, yet completion still comes at the
        // built-in clip's 3 s.
        startUI = startVideo(activity, new JSONObject().put("file_path", video.getPath()).put("time_begin", "soon").toString(), noWindow);
        main.idleFor(Duration.ofMillis(3010));
        assertEquals(1, noWindow.at.size());
        startUI.destroy();
    }

    @Test
    public void aVideoThatCannotBeOpenedCompletesOnTheFallbackTimer() throws Exception {
        Activity activity = host();
        File notAVideo = videoFile(activity, "broken.mp4"); // no media info: MediaPlayer.create gives null
        StartUITestSupport.Completions done = new StartUITestSupport.Completions();
        // With no media info registered no player opens, so only the fallback timer can end the
        // splash.
        StartUI startUI = startVideo(activity, videoConfig(notAVideo, -60, 3600), done);

        // 4490 ms and then 20 more bracket the 4500 ms fallback, and the further ten seconds show
        // it fires once.
        main.idleFor(Duration.ofMillis(4490));
        assertTrue(done.at.isEmpty());
        main.idleFor(Duration.ofMillis(20));
        assertEquals("4.5 s fallback", 1, done.at.size());
        main.idleFor(Duration.ofSeconds(10));
        assertEquals(1, done.at.size());
        startUI.destroy();
    }

    @Test
    public void theVideoViewTypePlaysTheBuiltInVideoAndCompletesWithIt() throws Exception {
        Activity activity = host();
        FrameLayout container = container(activity);
        StartUITestSupport.Completions done = new StartUITestSupport.Completions();
        Map<String, String> params = new HashMap<>();
        params.put(StartUIKey.AUTO_REMOVE, "true");
        StartUI startUI = new StartUI(activity);
        // The surface type plays through a VideoView; with AUTO_REMOVE "true", completion also
        // takes the splash out of the container.
        startUI.create(container, StartUIType.VIDEO_BUILD_IN_SURFACE, params, done);
        startUI.show();
        startUI.resume();

        VideoSurfaceStartUI splash = (VideoSurfaceStartUI) container.getChildAt(0);
        VideoView videoView = (VideoView) splash.getChildAt(0);
        // With no video config passed, the view is handed the built-in resource URI.
        assertEquals(BUILT_IN_VIDEO, shadowOf(videoView).getVideoURIString());
        assertTrue(done.at.isEmpty());
        shadowOf(videoView).getOnCompletionListener().onCompletion(null); // the player reaches the end
        assertEquals(1, done.at.size());
        assertEquals("auto_remove takes the splash away", 0, container.getChildCount());
    }

    @Test
    public void anyOtherTypeValueThrowsAndTypeThreeCompletesAtOnce() {
        Activity activity = host();
        FrameLayout container = container(activity);
        StartUI startUI = new StartUI(activity);
        // Each of these values makes create throw with the message checked below and leaves the
        // container empty.
        for (int type : new int[] {-1, 4, 99}) {
            try {
                startUI.create(container, type, new HashMap<>(), new StartUITestSupport.Completions());
                fail("type " + type);
            } catch (RuntimeException e) {
                assertEquals("unknown startUIType!", e.getMessage());
            }
            assertEquals(0, container.getChildCount());
        }

        StartUITestSupport.Completions done = new StartUITestSupport.Completions();
        // PICTURE_BY_PATH with no image_path completes during create itself, before any show or
        // resume.
        startUI.create(container, StartUIType.PICTURE_BY_PATH, new HashMap<>(), done);
        assertTrue(container.getChildAt(0) instanceof ImageByPathStartUI);
        assertEquals("no image_path: complete during create", 1, done.at.size());

        // create again replaces the view: the container never holds two splashes
        startUI.create(container, StartUIType.PICTURE_BUILD_IN, new HashMap<>(), done);
        assertEquals(1, container.getChildCount());
    }

    /** The launcher's video branch: type 0 with startup_logo_video, shown and resumed, then the surface comes. */
    private StartUI startVideo(Activity activity, String config, IStartUIPlayListener listener) {
        FrameLayout container = container(activity);
        Map<String, String> params = new HashMap<>();
        params.put(StartUIKey.STARTUP_VIDEO_INFO, config);
        StartUI startUI = new StartUI(activity);
        startUI.create(container, StartUIType.VIDEO_BUILD_IN_TEXTURE, params, listener);
        startUI.show();
        startUI.resume();
        main.idle(); // the posted layout step adds the TextureView
        VideoTextureStartUI splash = (VideoTextureStartUI) container.getChildAt(0);
        TextureView texture = find(splash, TextureView.class);
        assertNotNull(texture);
        // Robolectric draws no hardware layer, so no SurfaceTexture comes by itself: hand the view one, as the
        // framework does when the TextureView is first drawn.
        texture.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 320, 144);
        return startUI;
    }

    /**
     * Builds the video config with the window bounds as strings of epoch seconds relative to now;
     * for example, -60 and 3600 give a window from a minute ago to an hour ahead.
     */
    private static String videoConfig(File file, long beginFromNow, long endFromNow) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        return new JSONObject()
                .put("file_path", file.getPath())
                .put("time_begin", String.valueOf(now + beginFromNow))
                .put("time_end", String.valueOf(now + endFromNow))
                .toString();
    }

    private static File videoFile(Context context, String name) throws Exception {
        File file = new File(context.getCacheDir(), name);
        // Writes a short placeholder file; whether a player opens it depends only on the media
        // info registered for its data source, as the broken.mp4 case shows.
        Files.write(file.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
        return file;
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * when there is none.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
