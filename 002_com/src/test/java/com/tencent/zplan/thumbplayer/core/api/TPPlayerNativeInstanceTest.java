/*
 * Prepares the same MP4 with a 200 ms start position through the other player wrapper, then runs
 * the library's own thumb player test. The main looper is idled once before the UE4 logs are
 * checked. The logged optional params include the 200 given as startPositionMS, and the last check
 * expects a read-error report for an https URL.
 */
package com.tencent.zplan.thumbplayer.core.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.zplan.thumbplayer.core.test.ThumbPlayerTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class TPPlayerNativeInstanceTest {
    /**
     * Searches by substring, and only in logs tagged UE4.
     */
    private static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UE4")) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void preparesAVideoFileFromItsStartPositionAndReportsAnUnreadableUrl() {
        TPPlayerNativeInstance player = new TPPlayerNativeInstance();
        player.setIdentifier(7);
        TPPlayerNativeMediaOptions options = new TPPlayerNativeMediaOptions();
        options.startPositionMS = 200;
        player.setDataSourceURL("src/main/res/raw/start_video_1.mp4", options);
        player.prepareAsync();
        ThumbPlayerTest.INSTANCE.testPlayThumbPlayer(RuntimeEnvironment.getApplication());
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(logged("optional params [120=false, 100=200]"));
        assertTrue(logged("onPrepared - 7"));
        assertTrue(logged("type 2, code 1101, can't read https:"));
    }
}
