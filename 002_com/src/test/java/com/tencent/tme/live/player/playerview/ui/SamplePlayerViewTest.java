/*
 * Drives a SamplePlayerView that setUp wires to a TMESSamplePlayer, a VideoReportImpl and a
 * VideoStateCtrl. Each test then reads the state layer's warning text and the progress spinner
 * after advancing the paused main looper. LivePlayerHost.network sets the network type, and the
 * policy field reports whether mobile playback was accepted. JUnit makes a new instance for each
 * test, so mobileAccepted starts false every time.
 */
package com.tencent.tme.live.player.playerview.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.model.TVChannel;
import com.tencent.tme.live.player.playerview.player.TMESSamplePlayer;
import com.tencent.tme.live.player.playerview.policy.IPlayerNetworkPolicy;
import com.tencent.tme.live.player.playerview.policy.IPolicyCallback;
import com.tencent.tme.live.player.playerview.report.VideoReportImpl;
import com.tencent.tme.live.player.playerview.state.VideoStateCtrl;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Player control, the player view: SamplePlayerView with its player and state layer plays a
 * room through TMESPlayerComponents and the SDK's stand-in; the layer shows the mobile-data warning,
 * failures and the buffering spinner.
 */
@RunWith(RobolectricTestRunner.class)
public class SamplePlayerViewTest {
    private SamplePlayerView view;
    private VideoStateCtrl stateCtrl;
    private boolean mobileAccepted;

    /**
     * The policy's only state is mobileAccepted: markUserIgnored4GWarning sets it and
     * mobileNetworkPlayEnabled reports it, while handleNetworkChanged ignores the change and never
     * calls back.
     */
    private final IPlayerNetworkPolicy policy = new IPlayerNetworkPolicy() {
        @Override
        public void handleNetworkChanged(int networkType, IPolicyCallback callback) {
        }

        @Override
        public void markUserIgnored4GWarning() {
            mobileAccepted = true;
        }

        @Override
        public boolean mobileNetworkPlayEnabled() {
            return mobileAccepted;
        }
    };

    @Before
    public void setUp() {
        Globals.setApplicationContext(RuntimeEnvironment.getApplication());
        // setup() takes the activity through create, start and resume, so the view joins a live
        // window before it plays.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new SamplePlayerView(activity);
        activity.setContentView(view);
        view.setActivity(activity);
        TMESSamplePlayer player = new TMESSamplePlayer(activity);
        VideoReportImpl report = new VideoReportImpl();
        player.setVideoReport(report);
        // The player and the view are given the same VideoReportImpl instance.
        view.addSubModulePlayer(player);
        stateCtrl = new VideoStateCtrl();
        // Gives the state control the policy above, which decides whether mobile data counts as
        // accepted.
        stateCtrl.setPlayerNetworkPolicy(policy);
        view.addSubModuleStateCtrl(stateCtrl);
        view.addSubModuleReport(report);
    }

    /**
     * Advances the main looper's clock by ms and runs every task due by then; Robolectric's paused
     * looper runs posted work only when told to, so delayed tasks such as the buffering timer fire
     * here.
     */
    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /**
     * Returns the warning text only while the state layout is visible and the marker "(hidden)"
     * otherwise, so one string comparison checks both visibility and message.
     */
    private String warning() {
        return view.findViewById(R.id.state_layout).getVisibility() == View.VISIBLE
                ? ((TextView) view.findViewById(R.id.txt_warn)).getText().toString() : "(hidden)";
    }

    /**
     * Builds a room of type 1. The first test passes vidType 2 with the raw mp4's absolute path;
     * the second passes vidType 1 and a null address.
     */
    private static TVChannel.Room room(String vid, int vidType, String address) {
        TVChannel.Room room = new TVChannel.Room();
        room.type = 1;
        room.vid = vid;
        room.vidType = vidType;
        room.address = address;
        return room;
    }

    @Test
    public void mobileDataWarnsUntilTheUserAcceptsThenTheRoomPlays() {
        LivePlayerHost.network("mobile");
        // The mp4 path is resolved from the working directory, so the test expects to run from the
        // module root.
        view.setRoom(room("vid-1", 2, new File("src/main/res/raw/start_video_1.mp4").getAbsolutePath()));
        view.play();
        idle(100);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tmes_text_mobile_net_warn), warning());

        // The state image's click is the user accepting the warning; after it the layer is hidden
        // and the room plays.
        view.findViewById(R.id.img_state).performClick();
        idle(100);
        assertEquals("playing: the layer is gone", "(hidden)", warning());

        view.pause();
        idle(100);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tmes_text_play_stop), warning());
    }

    @Test
    public void aVidTheSdkCannotPlayShowsFailureAndNoNetworkIsTold() {
        LivePlayerHost.network("wifi");
        view.setRoom(room("vid-2", 1, null));
        view.play();
        idle(100);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tmes_text_play_failed), warning());

        // With the network switched to none, the next play replaces the failure text with the
        // no-network warning.
        LivePlayerHost.network("none");
        view.play();
        idle(100);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.tmes_text_no_network_warn), warning());
    }

    @Test
    public void preparingShowsTheSpinnerUnlessMobileDataIsNotAccepted() {
        View spinner = view.findViewById(R.id.progressbar);
        LivePlayerHost.network("mobile");
        // handlePlayerState is called directly, bypassing the player. On mobile with the flag
        // still false the spinner stays GONE, and on wifi the same state shows it.
        stateCtrl.handlePlayerState(TMEPlayerState.Preparing, null);
        assertEquals(View.GONE, spinner.getVisibility());
        LivePlayerHost.network("wifi");
        stateCtrl.handlePlayerState(TMEPlayerState.Preparing, null);
        assertEquals(View.VISIBLE, spinner.getVisibility());
    }

    @Test
    public void spinnerShowsOnlyAfterBufferingLastsOnePointTwoSeconds() {
        View spinner = view.findViewById(R.id.progressbar);
        stateCtrl.handlePlayerEvent(TMEPlayerEvent.BufferingStart, null);
        // 1100 ms falls just short of the 1.2 s delay, so the spinner is still hidden; another 150
        // ms, 1250 in total, passes it.
        idle(1100);
        assertEquals(View.GONE, spinner.getVisibility());
        idle(150);
        assertEquals(View.VISIBLE, spinner.getVisibility());
        stateCtrl.handlePlayerEvent(TMEPlayerEvent.BufferingEnd, null);
        assertEquals(View.GONE, spinner.getVisibility());

        // a stall that ends sooner shows no spinner, not even once the 1.2 s have passed
        stateCtrl.handlePlayerEvent(TMEPlayerEvent.BufferingStart, null);
        // Buffering ends at 500 ms, and 1000 more ms carries the clock to 1500, past the 1.2 s
        // mark, so a still-hidden spinner means BufferingEnd cancelled the pending show.
        idle(500);
        stateCtrl.handlePlayerEvent(TMEPlayerEvent.BufferingEnd, null);
        idle(1000);
        assertEquals(View.GONE, spinner.getVisibility());
    }
}
