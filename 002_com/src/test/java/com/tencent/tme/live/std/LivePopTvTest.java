/*
 * Starts a fresh SDK session for each test through a LiveScreensTest delegate and checks two
 * paths. One is a request command whose answer comes back as an updateCallBack engine call. The
 * other is the pop-up TV activity following the popup config that LiveScreensHost serves. The test
 * changes the popupwin/getPopupWin answer and tearDown sets it back to the vid-final form for
 * later tests.
 */
package com.tencent.tme.live.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.poptv.TMESPopTvActivity;
import com.tencent.tme.live.std.api.TMESLiveSDKManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The engine's request reaching the live service's stand-in, and the pop-up TV following its polled config, from their
 * start as LiveScreensTest drives them (a game that starts anew for each test).
 */
@RunWith(RobolectricTestRunner.class)
public class LivePopTvTest {
    /**
     * This is the popup config answer with its vid left as %s; an empty vid takes the room
     * offline.
     */
    private static final String POPUP = "{\"result\":0,\"data\":{\"tabid\":\"1\",\"roomid\":\"room-1\",\"vid\":\"%s\",\"vid_type\":2,"
            + "\"room_type\":2,\"banner_type\":1,\"match_info\":{\"team_a_name\":\"Red\",\"team_b_name\":\"Blue\","
            + "\"team_a_score\":\"2\",\"team_b_score\":\"1\"}}}";
    private final LiveScreensTest game = new LiveScreensTest();
    private ActivityController<TMESPopTvActivity> pop;

    @AfterClass
    public static void stopServers() throws Exception {
        LiveScreensHost.stop();
    }

    @Before
    public void setUp() throws Exception {
        game.setUp();
    }

    @After
    public void tearDown() throws Exception {
        // Restores the answer before anything else is torn down, so it is reset even when the test
        // failed midway.
        LiveScreensHost.answer("popupwin/getPopupWin", String.format(POPUP, "vid-final"));
        // pop is set only by the pop-up test and is destroyed here, because the delegate's
        // tearDown only knows pages it started through start.
        if (pop != null) {
            pop.pause().stop().destroy();
        }
        game.tearDown();
    }

    @Test
    public void requestReachesTheServerAndComesBackAsUpdateCallBack() throws Exception {
        assertEquals(0, TMESLiveSDKManager.sendCommand("request",
                "{\"path\":\"treasurebox/getTreasureBox\",\"query\":{\"openid\":\"o1\"},\"body\":{\"roomid\":\"room-1\"}}"));
        LiveScreensTest.await("updateCallBack", () -> !LiveScreensTest.callbacks("updateCallBack").isEmpty());
        String answer = LiveScreensTest.callbacks("updateCallBack").get(0);
        // The reply to treasurebox/getTreasureBox is expected to carry result 0 and box-1.
        assertTrue(answer, answer.contains("\"result\":0") && answer.contains("box-1"));
    }

    @Test
    public void popUpTvGoesOfflineAndOnlineAsItsVidLeavesAndReturns() throws Exception {
        assertEquals(0, TMESLiveSDKManager.sendCommand("start", "{\"startModule\":\"2\",\"sourceType\":\"1\"}"));
        LiveScreensTest.await("startCallBack", () -> !LiveScreensTest.callbacks("startCallBack").isEmpty());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        pop = Robolectric.buildActivity(TMESPopTvActivity.class, started).setup();
        Activity page = pop.get();
        LiveScreensHost.answer("popupwin/getPopupWin", String.format(POPUP, ""));
        // Globals.mPopLiveInfo follows the polled config, so its vid turns empty once the
        // empty-vid answer is fetched.
        LiveScreensTest.await("offline", () -> "".equals(Globals.mPopLiveInfo.vid));
        LiveScreensHost.answer("popupwin/getPopupWin", String.format(POPUP, "vid-final"));
        String stopped = page.getString(R.string.tmes_text_play_stop);
        // Back online, the page shows the play-stop text in its warning view.
        LiveScreensTest.await("online", () -> "vid-final".equals(Globals.mPopLiveInfo.vid)
                && stopped.contentEquals(((TextView) page.findViewById(R.id.txt_warn)).getText()));
    }
}
