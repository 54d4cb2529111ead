/*
 * Covers user state that lives outside any single screen. Preferences are kept per openid, the
 * machine code is stable, and ticket requests reach the host through the EVENT_CALL_HOST_ENGINE
 * topic. The Reward box model reports each newly claimable box to the server once and stores its
 * id in the box-id list in UserInfoPref. Because that stored list persists across tests, a box
 * already in it is not reported again. The dialog test checks that the tips dialog refuses an
 * unknown template. It also checks that ticking the GM test environment copies that environment's
 * hosts into the SDK config.
 */
package com.tencent.tme.live.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;

import com.tencent.tme.live.biz.R;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.common.MsdkParamUtils;
import com.tencent.tme.live.framework.common.UserInfoPref;
import com.tencent.tme.live.framework.model.Reward;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.live.framework.res.SDKConfVisitor;
import com.tencent.tme.live.framework.tools.SystemUtil;
import com.tencent.tme.live.framework.view.dialog.TMESBizDialog;
import com.tencent.tme.live.framework.view.gm.GMConfigs;
import com.tencent.tme.live.framework.view.gm.GMDialog;
import com.tencent.tme.notification.TopicSubscriber;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The per-user preferences, the identity and the game tickets request; the treasure-box model, which
 * reports a box that becomes claimable once to the server; the dialogs (the tips dialog's templates and buttons,
 * the GM environment switch writing the host overrides).
 */
@RunWith(RobolectricTestRunner.class)
public class LiveUserStateTest {
    /**
     * b1 becomes claimable at 60 s and b2 at 120 s; b3 starts with status 1 and has a 300 s
     * duration.
     */
    private static final String BOXES = "{\"bk_image\":\"bg.png\",\"boxs\":[{\"boxid\":\"b1\",\"duration\":60},"
            + "{\"boxid\":\"b2\",\"duration\":120},{\"boxid\":\"b3\",\"duration\":300,\"status\":1}]}";
    @ClassRule
    public static final ExternalResource SERVER = LiveSession.serverRule();

    @Before
    public void setUp() {
        LiveSession.start();
    }

    @Test
    public void preferencesAreKeptPerUserAndTicketsAskedOfTheGame() throws Exception {
        // Saved under openid o1, the player that setUp's launch data sets.
        UserInfoPref.saveLiveDanmuAlpha(100);
        // A different openid reads the default value, which shows the alpha is stored per user
        // rather than globally.
        Globals.setGameBean(GameBean.parseGameData(null, "{\"openid\":\"o2\"}"));
        assertEquals(UserInfoPref.DEFAULT_DANMU_ALPHA, UserInfoPref.getLiveDanmuAlpha());
        Globals.setGameBean(GameBean.parseGameData(null, LiveSession.LAUNCH));
        assertEquals(100, UserInfoPref.getLiveDanmuAlpha());

        // The machine code must be 32 lowercase hex characters and must be the same on every call.
        String machine = SystemUtil.getMachineCode();
        assertTrue(machine, machine.matches("[0-9a-f]{32}"));
        assertEquals(machine, SystemUtil.getMachineCode());

        List<Object> asks = new CopyOnWriteArrayList<>();
        TopicSubscriber<Object> host = (topic, data) -> asks.add(data);
        NotifyEvent.add(NotifyEvent.EVENT_CALL_HOST_ENGINE, host);
        // Clearing the stored tickets gives a known starting point; the three calls below must
        // produce exactly two requestTickets events.
        MsdkParamUtils.clear();
        MsdkParamUtils.updateMsdkTickets(false);
        MsdkParamUtils.updateMsdkTickets(false);
        MsdkParamUtils.updateMsdkTickets(true);
        // The subscriber is removed before the assertion so that no later event can change the
        // recorded list.
        NotifyEvent.remove(NotifyEvent.EVENT_CALL_HOST_ENGINE, host);
        assertEquals(List.of("{\"event\":\"requestTickets\"}", "{\"event\":\"requestTickets\"}"), asks);
    }

    @Test
    public void claimableBoxIsReportedOnce() throws Exception {
        Reward reward = Reward.parse(new JSONObject(BOXES));
        // 59 s is one second short of b1's 60 s duration, so nothing changes; at 60 s b1 becomes
        // claimable and is marked STATE_RECVING.
        assertFalse(reward.updateState(59));
        assertTrue(reward.updateState(60));
        assertEquals(Reward.Box.STATE_RECVING, reward.boxList.get(0).status);
        // The server line names the box and carries platid 1 from the launch data.
        assertEquals("live-server box b1 reported platid=1", LiveSession.line(LiveSession.server, "live-server box "));
        // The reported id is written to the stored list as "b1|" after the reply arrives, so the
        // main looper is run until it appears.
        LiveSession.await(() -> "b1|".equals(UserInfoPref.getAvailableBoxIdList()));

        // the same boxes read again (a new day's list): b1 is not reported a second time
        Reward again = Reward.parse(new JSONObject(BOXES));
        // At 130 s both b1 (60 s) and b2 (120 s) have passed, but b1 is already in the stored
        // list, so only b2 is reported.
        assertTrue(again.updateState(130));
        assertEquals("live-server box b2 reported platid=1", LiveSession.line(LiveSession.server, "live-server box "));
        // b3's initial status 1 is read as already received.
        assertEquals(Reward.Box.STATE_RECVED, again.boxList.get(2).status);
    }

    @Test
    public void twoBoxesClaimableTogetherAreBothKeptAsReported() throws Exception {
        // Starting from an empty list keeps an earlier test's "b1|" from suppressing b1's report.
        UserInfoPref.saveAvailableBoxIdList("");
        try {
            // b1 (60 s) and b2 (120 s) become claimable in one update and are reported together
            assertTrue(Reward.parse(new JSONObject(BOXES)).updateState(130));
            // Two box lines are awaited without relying on their order; the stored list is then
            // checked for both ids.
            LiveSession.line(LiveSession.server, "live-server box ");
            LiveSession.line(LiveSession.server, "live-server box ");
            LiveSession.await(() -> UserInfoPref.getAvailableBoxIdList().contains("b1|")
                    && UserInfoPref.getAvailableBoxIdList().contains("b2|"));
        } finally {
            UserInfoPref.saveAvailableBoxIdList(""); // the stored list outlives the test
        }
    }

    @Test
    public void tipsDialogTemplatesAndTheGmEnvironmentSwitch() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TMESBizDialog tips = new TMESBizDialog(activity);
        List<Integer> clicks = new ArrayList<>();
        tips.setOnClickListener((dialog, position) -> clicks.add(position));
        // With template 9 the dialog does not show, as the assertion below confirms.
        tips.setUITemplate(9);
        tips.show();
        assertFalse(tips.isShowing());
        // The template the SDK config gives for a successful receive makes show() work and
        // includes the confirm button.
        tips.setUITemplate(SDKConfVisitor.getInstance().getDialogTemplateFromRecvSuccess());
        tips.setTips("Box received");
        tips.show();
        assertTrue(tips.isShowing());
        assertEquals(View.VISIBLE, tips.findViewById(R.id.confirm_img).getVisibility());
        tips.findViewById(R.id.confirm_img).performClick();
        assertEquals(List.of(TMESBizDialog.BUTTON_POSITION_CONFIRM), clicks);

        // env_info maps an environment name to its hosts; ticking the "test" radio button below
        // selects this entry.
        GMConfigs.setValue(activity, "env_info", "{\"test\":{\"connHost\":\"127.0.0.1\",\"httpHost\":\"127.0.0.1:7443\","
                + "\"reportHost\":\"127.0.0.1:7444\"}}");
        GMDialog gm = new GMDialog(activity);
        gm.show();
        ((RadioButton) gm.findViewById(R.id.gm_rb_env_test)).setChecked(true);
        // Lets the check-change handling run; it writes the env type and the overrides that
        // SDKConfVisitor reads back.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("test", GMConfigs.getEnvType(activity));
        assertEquals("127.0.0.1:7443", SDKConfVisitor.getInstance().getInternalHttpHost());
        assertEquals("127.0.0.1:7444", SDKConfVisitor.getInstance().getInternalReportHost());
    }
}
