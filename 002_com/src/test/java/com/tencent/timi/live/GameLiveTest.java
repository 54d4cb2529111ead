/*
 * Checks the game-live entry points under Robolectric by reading what the native library reports
 * through the "GameLive" log tag. One test shows that init on this host throws a
 * ClassCastException from GameLiveSoLoader. The other loads the library by hand and checks that
 * repeated capture starts and stops per source reach the native layer once each, and that mix
 * tasks get consecutive ids.
 */
package com.tencent.timi.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.app.Activity;

import com.tencent.timi.live.capture.CaptureManager;
import com.tencent.timi.live.capture.CaptureSource;
import com.tencent.timi.live.video.VideoMixerManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameLiveTest {
    /** What the live-capture library's stand-in received, as it reports it through GLog. */
    private static List<String> nativeCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("GameLive")) {
            // Only the message text is kept, in logging order, so tests can compare whole call
            // lists.
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void initStopsAtTheDexClassLoaderCastOnThisHost() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ClassCastException e = assertThrows(ClassCastException.class, () -> GameLiveInstance.INSTANCE.init(activity, 0));
        // The top stack frame names the class in which the cast fails.
        assertEquals("com.tencent.timi.live.so.GameLiveSoLoader", e.getStackTrace()[0].getClassName());
    }

    @Test
    public void captureRunsWhileAnySourceHoldsItAndMixSessionsGetTheirIds() {
        // the loader's part, which stops at the cast on this host
        System.loadLibrary("GameLive");
        CaptureManager capture = CaptureManager.INSTANCE;
        capture.startCapture(CaptureSource.LOCAL_VIDEO);
        capture.startCapture(CaptureSource.LOCAL_VIDEO);
        capture.startCapture(CaptureSource.LIVE);
        capture.startCapture(CaptureSource.LIVE);
        capture.stopCapture(CaptureSource.LIVE);
        capture.stopCapture(CaptureSource.LOCAL_VIDEO);
        // The six start and stop calls so far reach native start only once and native stop not at
        // all.
        assertEquals(List.of("[n]startCapture()"), nativeCalls());
        capture.stopCapture(CaptureSource.LOCAL_VIDEO);
        // It is this second stop of LOCAL_VIDEO that reaches native stop.
        assertEquals(List.of("[n]startCapture()", "[n]stopCapture()"), nativeCalls());

        int first = VideoMixerManager.INSTANCE.startMixTask("/sdcard/a.mp4");
        int second = VideoMixerManager.INSTANCE.startMixTask("/sdcard/b.mp4");
        VideoMixerManager.INSTANCE.stopMixTask(first);
        // Ids are handed out in sequence: the second task's id is one past the first.
        assertEquals(first + 1, second);
        // nativeCalls is read twice over the same log; its last entry names the stopped id.
        assertEquals("[n]stopMixSession(" + first + ")", nativeCalls().get(nativeCalls().size() - 1));
    }
}
