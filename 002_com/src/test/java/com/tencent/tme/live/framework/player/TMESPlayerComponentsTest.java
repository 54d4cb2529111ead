/*
 * Plays a cloud vid through TMESPlayerComponents and records every state and event the control
 * callback receives. When the player raises an HttpRequest event for stream info, the callback
 * answers at once with two definitions, sd and hd with hd as default, both pointing to the same
 * local video. The first test checks that the default definition is chosen, then switches to sd
 * and checks the exact order of states and events. The second test drives TMESVideoInfoHelper
 * directly. It checks that a later stream list with no default does not keep a definition from the
 * earlier list.
 */
package com.tencent.tme.live.framework.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import com.tencent.superplayer.view.ISPlayerVideoView;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.player.TMEPlayerEvent;
import com.tencent.tme.player.TMEPlayerState;
import com.tencent.tme.player.TMESPlayerRequest;
import com.tencent.tme.player.TMESPlayerSource;
import com.tencent.tme.player.TMESSourceType;
import com.tencent.tme.player.TMESVideoInfo;
import com.tencent.tme.player.TMEVideoPlayControlCallback;
import com.tencent.tmes.player.TMESVideoInfoHelper;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Player control: a cloud vid played through TMESPlayerComponents → TMESPlayer →
 * tmes.player.SuperPlayer → the player SDK's stand-in; the test answers the player's stream-info
 * request as the host does, with two definitions of a local video.
 */
@RunWith(RobolectricTestRunner.class)
public class TMESPlayerComponentsTest {
    /**
     * Names of states and events in the order they arrive; events whose message object is a String
     * get it appended after a space.
     */
    private final List<String> log = new ArrayList<>();
    /**
     * The request host and vid of the last stream-info request, so the test can check what was
     * asked.
     */
    private String answeredVid;

    private final TMEVideoPlayControlCallback callback = new TMEVideoPlayControlCallback() {
        @Override
        public void onState(TMEPlayerState state, Message msg) {
            log.add(state.name());
        }

        @Override
        public void onEvent(TMEPlayerEvent event, Message msg) {
            log.add(event.name() + (msg != null && msg.obj instanceof String ? " " + msg.obj : ""));
            // The request is answered inside the callback, so stream info is in place before the
            // next looper step.
            if (event == TMEPlayerEvent.HttpRequest) {
                TMESPlayerRequest request = (TMESPlayerRequest) msg.obj;
                answeredVid = request.host + " " + request.params.optString("vid");
                // The path is relative to the module directory; both definitions use the same
                // file, so only the definition label tells them apart.
                String video = new File("src/main/res/raw/start_video_1.mp4").getAbsolutePath();
                try {
                    JSONObject streams = new JSONObject("{\"data\":{\"streams\":["
                            + "{\"format\":\"flv\",\"definition\":\"sd\",\"name\":\"SD\",\"addr\":\"" + video + "\"},"
                            + "{\"format\":\"flv\",\"definition\":\"hd\",\"name\":\"HD\",\"isdefault\":1,\"addr\":\"" + video + "\"}]}}");
                    // Only the hd entry has isdefault 1, so hd should be selected first.
                    request.callback.onHttpResponse(request.host, 200, "", streams);
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        }

        @Override
        public void onPlayingProgress(long position, int duration) {
        }
    };

    /**
     * Moving the clock 100 ms runs the player's posted and delayed steps without waiting in real
     * time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    @Test
    public void cloudVidPlaysItsDefaultDefinitionAndSwitches() {
        Globals.setApplicationContext(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        TMESPlayerComponents player = new TMESPlayerComponents();
        player.init(activity, container, callback);
        assertTrue("the player's video view is in the container", container.getChildAt(0) instanceof ISPlayerVideoView);

        // vid type 2 here matches the type the source gets in the definition switch below.
        player.playLive("vid-1", 2);
        idle();
        assertEquals("core/getStreamInfo vid-1", answeredVid);
        assertEquals(2, player.getVideoInfoList().size());
        assertEquals("hd", player.getPlayVideoInfo().definition);
        // containsAll is used because the player may log other steps between these.
        assertTrue(log.toString(), log.containsAll(List.of("Stopped", "Preparing", "HttpRequest", "GetStreamInfoEnd", "Prepared")));

        log.clear();
        player.start();
        TMESPlayerSource sd = new TMESPlayerSource();
        sd.vid = "vid-1";
        sd.vidType = 2;
        sd.definition = "sd";
        player.switchDefinition(sd);
        idle();
        TMESVideoInfo playing = player.getPlayVideoInfo();
        assertEquals("sd", playing.definition);
        player.pause();
        player.resume();
        // Exact sequence after clearing: the switch goes through Prepared and ends with
        // SwitchDefinitionEnd carrying the display name SD, and pause and resume appear as
        // UserPaused and Playing.
        assertEquals(List.of("Playing", "Prepared", "SwitchDefinitionEnd SD", "UserPaused", "Playing"), log);
        player.release();
    }

    @Test
    public void aStreamListWithoutDefaultDropsTheEarlierServerDefault() throws Exception {
        TMESVideoInfoHelper helper = new TMESVideoInfoHelper();
        helper.parseTMESVideoInfo("vid-1", 2, TMESSourceType.LiveStream, new JSONObject("{\"data\":{\"streams\":["
                + "{\"format\":\"flv\",\"definition\":\"sd\",\"addr\":\"a\"},"
                + "{\"format\":\"flv\",\"definition\":\"hd\",\"isdefault\":1,\"addr\":\"b\"}]}}"));
        assertEquals("hd", helper.mPlayerTMESVideoInfo.definition);

        helper.parseTMESVideoInfo("vid-1", 2, TMESSourceType.LiveStream, new JSONObject("{\"data\":{\"streams\":["
                + "{\"format\":\"flv\",\"definition\":\"ld\",\"addr\":\"c\"},"
                + "{\"format\":\"flv\",\"definition\":\"fhd\",\"addr\":\"d\"}]}}"));
        // The second list has no isdefault and neither of its streams is hd, so the earlier hd
        // choice must not survive; the first stream, ld, is played.
        assertEquals("the played stream is one of the current list", "ld", helper.mPlayerTMESVideoInfo.definition);
    }
}
