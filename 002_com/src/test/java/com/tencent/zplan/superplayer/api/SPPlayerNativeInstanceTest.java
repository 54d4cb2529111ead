/*
 * Plays a bundled MP4 through the native player wrapper while the main looper is paused, so
 * position and state move only as much as the test idles. The open helper sets the identifier, the
 * options and prepareAsync, then idles once so prepare completes. The second test reads the newest
 * UE4 open log to show that, after a pay success, later opens pass disableCache=true. That switch
 * is static, which is why TVideoPaySdkTest resets it after its test.
 */
package com.tencent.zplan.superplayer.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SPPlayerNativeInstanceTest {
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static SPPlayerNativeInstance open(String urlOrVid, int playType, boolean vip) {
        SPPlayerNativeInstance player = new SPPlayerNativeInstance();
        player.setIdentifier(7);
        SPPlayerNativeMediaOptions options = new SPPlayerNativeMediaOptions();
        options.playType = playType;
        options.videoIsVip = vip;
        player.setDataSourceURL(urlOrVid, options);
        player.prepareAsync();
        // idle(0) runs only tasks already due, which is enough for prepare to finish.
        idle(0);
        return player;
    }

    private static String lastOpen() {
        String open = null;
        // Keeps the last matching message, so after several opens it returns the newest; it
        // returns null if none match.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UE4")) {
            if (item.msg.contains(": open ")) {
                open = item.msg;
            }
        }
        return open;
    }

    @Test
    public void playsAVideoFileThroughPauseAndSeekToTheEnd() {
        SPPlayerNativeInstance player = open("src/main/res/raw/start_video_1.mp4", 3, false);
        // In this run the state is 2 after prepare, 3 after start, 4 after pause, and 7 once
        // playback reaches the end.
        assertEquals(2, player.getCurrentPlayerState());
        assertEquals(1000, player.getDurationMs());
        assertArrayEquals(new int[]{128, 58}, player.getVideoSize());

        player.start();
        idle(300);
        assertEquals(3, player.getCurrentPlayerState());
        // Position follows looper time: 300 ms idled while playing gives 300, and the 500 ms idled
        // while paused leaves it at 300.
        assertEquals(300, player.getCurrentPositionMs());
        player.pause();
        idle(500);
        assertEquals(4, player.getCurrentPlayerState());
        assertEquals(300, player.getCurrentPositionMs());
        player.seekTo(900);
        player.start();
        idle(100);
        // Seeking to 900 in a 1000 ms file and idling 100 ms reaches the end, hence state 7.
        assertEquals(7, player.getCurrentPlayerState());
        player.release();
    }

    @Test
    public void aPaymentTurnsTheVideoCacheOff() {
        open("vid1", 0, false).release();
        assertTrue(lastOpen(), lastOpen().contains("vid=vid1") && lastOpen().contains("disableCache=false"));

        SPPlayerNativeInstance.notifyVideoPaySuccess();
        open("vid2", 0, false).release();
        assertTrue(lastOpen(), lastOpen().contains("vid=vid2") && lastOpen().contains("disableCache=true"));
    }
}
