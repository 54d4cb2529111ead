/*
 * Checks the screen-record facade after clearing shared state and initialising it on a fresh
 * activity, with a listener that logs each callback as "id/code extra". With the licence refused,
 * the gated calls report -1000 "auth fail". Setters are read back through FeatureToggle and
 * BitrateConfig, frame dropping is timed with real sleeps, and the info, URI and folder helpers
 * run ungated.
 */
package com.rallaria.pandora.srp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import game.live.core.video.quality.BitrateConfig;
import pandora.engine.android.core.util.PathConfig;
import sdk.config.FeatureToggle;

@RunWith(RobolectricTestRunner.class)
public class ScreenRecordAssistantTest {
    /**
     * The callback log keeps events in arrival order, and the list assertions depend on that
     * order.
     */
    private final List<String> events = new ArrayList<>();

    @Before
    public void init() throws Exception {
        // Static state from earlier tests is cleared before the facade is initialised again.
        RecordTestState.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScreenRecordAssistant.initScreenRecord(activity);
        ScreenRecordAssistant.setScreenRecordListener((id, code, extra) -> events.add(id + "/" + code + " " + extra));
    }

    @Test
    public void refusedLicenceAnswersAuthFailToTheGatedCalls() {
        assertFalse(ScreenRecordAssistant.startRecorder());
        ScreenRecordAssistant.clipVideo(7, "{}");
        ScreenRecordAssistant.showRecorderDialog(0.5f, 0.5f);
        assertEquals(-1000, ScreenRecordAssistant.checkSDKPermission("RECORD_AUDIO"));
        assertEquals(0, ScreenRecordAssistant.getFreeDiskSpace());
        // Five gated calls yield four events. Ids 1 and 7 appear once each, and id 6 appears
        // twice.
        assertEquals(List.of("1/-1000 auth fail", "7/-1000 auth fail", "6/-1000 auth fail", "6/-1000 auth fail"), events);
        assertFalse(ScreenRecordAssistant.isRecording());
    }

    @Test
    public void settersStoreTheirKeysWithinTheirRanges() {
        ScreenRecordAssistant.setVideoQuality(2, 800);
        // 5000 is rejected, so key 101102 keeps 800. Likewise the bitrate 500 is rejected and
        // 3000000 stays.
        ScreenRecordAssistant.setVideoQuality(2, 5000);
        ScreenRecordAssistant.setVideoBitrate(2, 3000000);
        ScreenRecordAssistant.setVideoBitrate(2, 500);
        ScreenRecordAssistant.setFrameRate(200);
        ScreenRecordAssistant.lockRecorderPosition();
        assertEquals(800, FeatureToggle.getInt(101102, 0));
        assertEquals(3000000, BitrateConfig.getBitrate(2));
        // A frame rate of 200 is out of range, so key 100025 is never written and the check
        // returns its default of -1.
        assertEquals(-1, FeatureToggle.getInt(100025, -1));
        assertTrue(FeatureToggle.isEnabled(100005, false));
        ScreenRecordAssistant.unLockRecorderPosition();
        // Passing a default of true proves the key was written as false, not merely removed.
        assertFalse(FeatureToggle.isEnabled(100005, true));
        ScreenRecordAssistant.setUseScreenMaxSize(true);
        ScreenRecordAssistant.enableMediaKeyProfile(false);
        assertTrue(FeatureToggle.isEnabled(100029, false));
    }

    @Test
    public void framesFasterThanTheTargetRateAreDropped() throws InterruptedException {
        // The first call only marks the starting time, so its result is ignored.
        ScreenRecordAssistant.isNeedToDropFrame(5);
        Thread.sleep(250);
        // 250 ms is longer than the 200 ms interval for 5 frames a second, so this frame is kept.
        assertFalse(ScreenRecordAssistant.isNeedToDropFrame(5));
        Thread.sleep(50); // 5 frames a second: 200 ms apart
        // Only 50 ms have passed since the kept frame, less than 200, so this frame is dropped.
        assertTrue(ScreenRecordAssistant.isNeedToDropFrame(5));
    }

    @Test
    public void ungatedInfoAndFileCallsWork() throws Exception {
        assertEquals("6.8.5", new JSONObject(ScreenRecordAssistant.getDeviceInfo()).getString("SdkVersion"));
        assertEquals("/sdcard/Movies/a.mp4", ScreenRecordAssistant.getFilePathFromUri("file:///sdcard/Movies/a.mp4"));
        File video = new File(PathConfig.getFolderPath(1, true), "old.mp4");
        // createNewFile succeeding shows the folder exists. cleanWorkFolders(1) then removes the
        // folder itself, not only the file.
        assertTrue(video.createNewFile());
        ScreenRecordAssistant.cleanWorkFolders(1);
        assertFalse(video.getParentFile().exists());
        ScreenRecordAssistant.deleteVideoByAlbum(12, "Game", "content://media/external/video/media/1");
        // deleteVideoByAlbum is the only call in this test that reports an event, with code 0 on
        // id 12.
        assertEquals(List.of("12/0 deleteVideoByAlbum"), events);
    }
}
