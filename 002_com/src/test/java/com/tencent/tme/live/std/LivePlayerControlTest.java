/*
 * Starts the live page through a LiveScreensTest delegate, reads the fragment's
 * TMESLivePlayerWrapper by reflection, and drives the player container and controls with built
 * touch events. Tests read back full-screen mode from Globals.isFullScreen, control visibility,
 * the stored live quality, the pause state, window brightness and the music stream volume.
 * Globals.isFullScreen is static, so tearDown resets it and one test's full screen does not carry
 * into the next.
 */
package com.tencent.tme.live.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.view.base.TMESwitchView;
import com.tencent.tme.live.room.PlayerQualitySetControl;
import com.tencent.tme.live.room.TMESLivePlayerWrapper;
import com.tencent.tme.player.TMESVideoInfo;
import com.tencent.tmes.tkuikly.service.TMESKServiceManager;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The player controls of the live page (LivePlayerControl, PlayerSystemSettingControl) as the page runs, started as in
 * LiveScreensTest: touches go to the page's own views.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayerControlTest {
    private final LiveScreensTest game = new LiveScreensTest();
    private Activity live;
    private TMESLivePlayerWrapper player;

    @AfterClass
    public static void stopServers() throws Exception {
        LiveScreensHost.stop();
    }

    @Before
    public void setUp() throws Exception {
        game.setUp();
        live = game.start(1);
        LiveScreensTest.await("the first room", () -> "Grand final: Red vs Blue".contentEquals(
                ((android.widget.TextView) live.findViewById(R.id.txt_title)).getText()));
        // Finds the fragment by its tag and reads its private mLivePlayerWrapper field; if the
        // field is renamed, this throws NoSuchFieldException.
        Object fragment = live.getFragmentManager().findFragmentByTag("LiveFragment");
        Field wrapper = fragment.getClass().getDeclaredField("mLivePlayerWrapper");
        wrapper.setAccessible(true);
        player = (TMESLivePlayerWrapper) wrapper.get(fragment);
    }

    @After
    public void tearDown() {
        game.tearDown();
        Globals.isFullScreen = false;
    }

    /**
     * Builds one MotionEvent with the given down time and event time, dispatches it to the view,
     * recycles it and returns whether the view handled it.
     */
    private static boolean touch(View view, int action, float x, float y, long down, long at) {
        MotionEvent event = MotionEvent.obtain(down, at, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /**
     * Sends down and up at (1, 1), 50 ms apart, which is short enough to count as a tap.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        touch(view, MotionEvent.ACTION_DOWN, 1, 1, now, now);
        touch(view, MotionEvent.ACTION_UP, 1, 1, now, now + 50);
    }

    /**
     * Two taps at the container's centre, the second starting 150 ms after the first, inside the
     * platform's default 300 ms double-tap timeout.
     */
    private void doubleTap() {
        FrameLayout container = player.getPlayerContainer();
        float x = container.getWidth() / 2f, y = container.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        touch(container, MotionEvent.ACTION_DOWN, x, y, now, now);
        touch(container, MotionEvent.ACTION_UP, x, y, now, now + 50);
        touch(container, MotionEvent.ACTION_DOWN, x, y, now + 150, now + 150);
        touch(container, MotionEvent.ACTION_UP, x, y, now + 150, now + 200);
    }

    /** A vertical drag from fromY to toY at x: the first move picks the side, the last one sets the value. */
    private void drag(float x, float fromY, float toY) {
        View container = player.getPlayerContainer();
        long now = SystemClock.uptimeMillis();
        // All four events share down time now, and their event times step by 20 ms.
        touch(container, MotionEvent.ACTION_DOWN, x, fromY, now, now);
        touch(container, MotionEvent.ACTION_MOVE, x, fromY - 40, now, now + 20);
        touch(container, MotionEvent.ACTION_MOVE, x, toY, now, now + 40);
        touch(container, MotionEvent.ACTION_UP, x, toY, now, now + 60);
    }

    /**
     * Returns the first TMESwitchView among the control layout's direct children, taken as the
     * lock button, and fails the test if there is none.
     */
    private TMESwitchView lockView() {
        ViewGroup controls = player.getControlLayout();
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof TMESwitchView) {
                return (TMESwitchView) controls.getChildAt(i);
            }
        }
        throw new AssertionError("no lock view");
    }

    @Test
    public void doubleTapAndScaleButtonSwitchFullScreen() throws Exception {
        TMESwitchView scale = live.findViewById(R.id.scale_btn);
        // A width of zero would mean the container was not laid out, and the centre taps would
        // land at (0, 0).
        assertTrue(player.getPlayerContainer().getWidth() > 0);
        doubleTap();
        assertTrue(Globals.isFullScreen);
        assertTrue(scale.isAct());
        // Full screen hides the right side bar, and leaving it shows the bar again.
        assertEquals(View.GONE, live.findViewById(R.id.rightSideBar).getVisibility());
        tap(scale);
        assertFalse(Globals.isFullScreen);
        assertEquals(View.VISIBLE, live.findViewById(R.id.rightSideBar).getVisibility());
    }

    @Test
    public void lockHidesTheControlsAndKeepsFullScreen() throws Exception {
        // The scale button enters full screen, and the lock view is then visible.
        tap(live.findViewById(R.id.scale_btn));
        assertTrue(Globals.isFullScreen);
        TMESwitchView lock = lockView();
        assertEquals(View.VISIBLE, lock.getVisibility());
        tap(lock);
        assertEquals(View.GONE, live.findViewById(R.id.control_container).getVisibility());
        assertEquals(View.GONE, live.findViewById(R.id.title_container).getVisibility());
        // a locked player keeps its mode on a double tap
        doubleTap();
        assertTrue(Globals.isFullScreen);
        tap(lock);
        assertEquals(View.VISIBLE, live.findViewById(R.id.control_container).getVisibility());
    }

    @Test
    public void aQualityRowIsChosenAlsoWhileThePlayingInfoHasNoDefinition() throws Exception {
        ViewGroup controls = player.getControlLayout();
        PlayerQualitySetControl quality = null;
        // Keeps the last PlayerQualitySetControl among the children; if there is none, quality
        // stays null and the next call throws.
        for (int i = 0; i < controls.getChildCount(); i++) {
            if (controls.getChildAt(i) instanceof PlayerQualitySetControl) {
                quality = (PlayerQualitySetControl) controls.getChildAt(i);
            }
        }
        TMESVideoInfo fhd = new TMESVideoInfo();
        fhd.definition = "fhd";
        fhd.desc = "FHD";
        // The playing info is an empty TMESVideoInfo with no definition, and a row click must
        // still work in that case.
        quality.setPlayVideoInfo(java.util.List.of(fhd), new TMESVideoInfo());
        ((ViewGroup) quality.findViewById(R.id.list_layout)).getChildAt(0).performClick();
        // The click stores the row's definition, fhd, as the live quality preference.
        assertEquals("fhd", UserInfoPref.getLiveQuality());
    }

    @Test
    public void playButtonPausesThePlayer() throws Exception {
        TMESwitchView play = live.findViewById(R.id.play_btn);
        // Waits until playback has begun: the play button inactive and the player neither paused
        // nor stopped.
        LiveScreensTest.await("playing", () -> !play.isAct() && !player.isPauseOrStop());
        tap(play);
        LiveScreensTest.await("stopped", player::isPauseOrStop);
        assertTrue(play.isAct());
    }

    /** A page shown over the live page stops its player and plays it again (its bridge's controlPlayerState). */
    @Test
    public void aPagesControlPlayerStateStopsAndPlaysThePlayer() throws Exception {
        View state = player.getPlayerContainer().findViewById(R.id.state_layout);
        TMESwitchView play = live.findViewById(R.id.play_btn);
        // Playing means all three at once: the state layer gone, the player running and the play
        // button inactive.
        BooleanSupplier playing = () -> state.getVisibility() == View.GONE && !player.isPauseOrStop() && !play.isAct();
        LiveScreensTest.await("playing", playing);
        // Reaches the page through the service manager's instance; content 1 should stop the
        // player and content 0 play it again.
        TMESKServiceManager.getServiceInstance().call("controlPlayerState", "{\"content\":1}", null);
        LiveScreensTest.await("stopped", () -> player.isPauseOrStop() && play.isAct());
        TMESKServiceManager.getServiceInstance().call("controlPlayerState", "{\"content\":0}", null);
        LiveScreensTest.await("playing again", playing);
    }

    @Test
    public void dragsOnTheLeftAndRightHalfSetBrightnessAndVolume() throws Exception {
        View container = player.getPlayerContainer();
        int w = container.getWidth(), h = container.getHeight();
        // the window follows the system setting until the first drag: 51 of 255 is 0.2
        Settings.System.putInt(live.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
        drag(w / 4f, h * 3 / 4f, h / 4f);
        // Dragging from 3/4 to 1/4 of the height adds (0.75h − 0.25h)/h = 0.5, so 0.2 becomes
        // about 0.7, within 0.01.
        assertEquals(0.2f + (h * 3 / 4f - h / 4f) / h, live.getWindow().getAttributes().screenBrightness, 0.01f);

        AudioManager audio = (AudioManager) live.getSystemService(Context.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);
        // step is the drag distance for one volume step: the height divided by the maximum music
        // volume, with integer division.
        int step = h / audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Dragging up four steps on the right half, starting 5 px above the bottom, raises the
        // volume from 5 to 9.
        drag(w * 3 / 4f, h - 5, h - 5 - 4 * step);
        assertEquals(9, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }
}
