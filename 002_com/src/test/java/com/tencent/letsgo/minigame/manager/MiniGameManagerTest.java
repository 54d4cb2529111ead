/*
 * Builds a GameActivityExt, waits out the engine load, then drives MiniGameManager's static calls
 * the way the engine would. The tests check the view added under the content view, the requested
 * orientation, and the results sent back as notifyMiniGameResult. Starts and exits post their
 * work, so calls are followed by idling the main looper. The cases cover the capsule's exit
 * dialog, hide, show and a repeated start, orientation kept and restored, an out-of-memory exit, a
 * failed login, calls after onDestroy, and a capsule placed by a menu-button message.
 */
package com.tencent.letsgo.minigame.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import com.evrivel.ue4.GameActivityExt;
import com.evrivel.ue4.UE4;
import com.tencent.letsgo.R;
import com.tencent.letsgo.minigame.dialog.MiniGameExitDialog;
import com.tencent.qqmini.sdk.launcher.utils.DisplayUtil;
import java.time.Duration;
import java.util.Collections;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The mini-game over the game: started by the engine's calls, with its capsule, exit dialog and exit rules. */
@RunWith(RobolectricTestRunner.class)
public class MiniGameManagerTest {
    /**
     * Result 1 with 0 marks a started game and 2 with 0 an exit. A failed start keeps 1 and puts
     * its error code second, such as 1001.
     */
    private static final String STARTED = "native MiniGameManager.notifyMiniGameResult(1, 0)";
    private static final String EXITED = "native MiniGameManager.notifyMiniGameResult(2, 0)";

    private Activity activity;

    @Before
    public void launchTheGame() {
        // commit rather than apply makes the write finish before the activity is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("LetsGoNativeCache", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy_agree", true).commit();
        activity = Robolectric.buildActivity(GameActivityExt.class).setup().get();
        // Idling 100 ms past UE4.LOAD_TIME_MS lets the engine load finish, and the calls it logged
        // are then cleared so that tests count only their own.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UE4.LOAD_TIME_MS + 100));
        UE4.calls.clear();
        MiniGameManager.init(activity);
        // With these login fields set the start succeeds, while blank ones make it fail with 1001.
        MiniGameManager.setLoginInfo("10001", "Player", "sig");
    }

    private static void start(String orientation) {
        // Orientation "2" makes the activity request portrait and "1" leaves it alone. The app id
        // and JSON extra info are the same for every start.
        MiniGameManager.startMiniGameById("1112345", orientation, "{\"scene\":1}", "");
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void startShowsTheGameWithItsCapsuleAndTheExitDialogStaysOrExits() {
        start("1");
        // The game's layout is found by its tag, and the capsule's top buttons sit inside it.
        RelativeLayout item = activity.findViewById(android.R.id.content).findViewWithTag("moe-minigame");
        assertNotNull(item);
        assertNotNull(item.findViewById(com.tencent.qqmini.minigame.R.id.container_top_btns));
        assertEquals(Collections.singletonList(STARTED), UE4.calls);

        // The close button opens the exit dialog, and cancel dismisses it while the render view
        // stays.
        click(item, R.id.mini_sdk_capsule_btn_close_menu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MiniGameExitDialog && dialog.isShowing());
        click(dialog.getWindow().getDecorView(), R.id.minigame_canel);
        assertFalse(dialog.isShowing());
        assertNotNull(MiniGameManager.getRenderView());

        click(item, R.id.mini_sdk_capsule_btn_close_menu);
        // Confirm removes the render view and reports the exit.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.minigame_confirm);
        assertNull(MiniGameManager.getRenderView());
        assertEquals(java.util.List.of(STARTED, EXITED), UE4.calls);
    }

    @Test
    public void hideAndShowToggleTheGameASecondStartKeepsTheFirstAndTheEnginesExitReportsNothing() {
        start("1");
        View first = MiniGameManager.getRenderView();
        // Hiding sets the view GONE. showMiniGame and a second start with the same id then make
        // that same view visible again rather than adding another.
        MiniGameManager.hideMiniGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, first.getVisibility());
        MiniGameManager.showMiniGame();
        start("1");
        assertEquals(View.VISIBLE, first.getVisibility());
        assertEquals(first, MiniGameManager.getRenderView());
        // An exit requested by the engine removes the view but sends no exit result, so only
        // STARTED is logged.
        MiniGameManager.exitMiniGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MiniGameManager.getRenderView());
        assertEquals(Collections.singletonList(STARTED), UE4.calls);
    }

    @Test
    public void aPortraitGameIsLeftInLandscapeAndAnOutOfMemoryExitSaysSo() {
        // With no game running, an exit click sends nothing.
        MiniGameManager.handleExitClick(false);
        assertTrue(UE4.calls.isEmpty());

        start("2");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        // The out-of-memory exit returns the screen to sensor landscape, shows the toast and
        // reports the exit once. A later click finds no game and adds nothing.
        MiniGameManager.handleExitClick(true);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        assertEquals("抱歉，内存不足", ShadowToast.getTextOfLatestToast());
        assertNull(MiniGameManager.getRenderView());
        assertEquals(java.util.List.of(STARTED, EXITED), UE4.calls);
        MiniGameManager.handleExitClick(false);
        assertEquals(2, UE4.calls.size());
    }

    @Test
    public void anIgnoredSecondStartLeavesTheRunningGamesOrientation() {
        start("2");
        // The second start is ignored and does not touch the orientation, so the exit still
        // restores landscape from the first game's portrait.
        start("1");
        MiniGameManager.handleExitClick(false);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void aLaunchThatFailsRemovesTheGameAndReportsTheCode() {
        // Blank login fields make the launch fail: the view is removed and result 1 comes with
        // 1001 in place of 0.
        MiniGameManager.setLoginInfo("", "", "");
        start("1");
        assertNull(MiniGameManager.getRenderView());
        assertEquals(Collections.singletonList("native MiniGameManager.notifyMiniGameResult(1, 1001)"), UE4.calls);
    }

    @Test
    public void callsAfterTheActivityIsDestroyedDoNothing() {
        start("1");
        MiniGameManager.hideMiniGame();
        // After onDestroy, onPause and exitMiniGame change nothing and send no exit result, and
        // the render view is already null.
        MiniGameManager.onDestroy();
        shadowOf(Looper.getMainLooper()).idle();
        MiniGameManager.onPause();
        MiniGameManager.exitMiniGame();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(MiniGameManager.getRenderView());
        assertEquals(Collections.singletonList(STARTED), UE4.calls);
    }

    @Test
    public void theCloudGamesMenuButtonPlacesTheCapsule() {
        // msg holds comma-separated numbers, and the capsule takes the first three as width 200,
        // height 60 and top margin 30.
        MiniGameManager.setMenuButton("{\"cmd\":\"CGSDK_GET_MENU_BUTTON_RESPONSE\",\"data\":{\"msg\":\"200,60,30,2000,100,1800\"}}");
        start("1");
        View capsule = activity.findViewById(com.tencent.qqmini.minigame.R.id.container_top_btns);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) capsule.getLayoutParams();
        assertEquals(200, params.width);
        assertEquals(60, params.height);
        assertEquals(30, params.topMargin);
        // The left margin is the last number less a 4 dp gap less the width: if 4 dp is 4 px, 1800
        // - 4 - 200 = 1596.
        assertEquals(1800 - DisplayUtil.dip2px(activity, 4) - 200, params.leftMargin);
    }
}
