/*
 * Runs VIP authorisation against the game activity. Setup agrees to privacy in the native cache,
 * starts GameActivityExt, waits past UE4.LOAD_TIME_MS, initialises the pay SDK with an app id and
 * creates one auth task. The listener fields append readable lines to results, so each test
 * compares the exact callback order. Unpaid, definition and video auth ask for payment and a
 * FullScreenDialog opens. With setPaidForTest(true) both succeed, and a pending definition
 * succeeds only on result code 0, and only once.
 */
package com.tencent.paysdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;

import com.evrivel.ue4.GameActivityExt;
import com.evrivel.ue4.UE4;
import com.tencent.paysdk.AuthSDK;
import com.tencent.paysdk.api.AuthResult;
import com.tencent.paysdk.api.IAuthTask;
import com.tencent.paysdk.dialog.FullScreenDialog;
import com.tencent.paysdk.network.VipAuthRequestUtil;
import com.tencent.paysdk.util.PayPermissionHelper;
import com.tencent.paysdk.vipauth.ResultInfo;
import com.tencent.tvideo.pay.api.TVideoPayAuthInfo;
import com.tencent.tvideo.pay.api.TVideoPaySdk;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** VIP authorisation through the game's pay host: unpaid opens the pay panel; paid only when the test says so. */
@RunWith(RobolectricTestRunner.class)
public class AuthTaskTest {
    /**
     * Callback lines in arrival order; JUnit builds a new test instance per test, so each test
     * starts with an empty list.
     */
    private final List<String> results = new ArrayList<>();
    private IAuthTask task;

    private final IAuthTask.IDefinitionSwitch definitionSwitch = new IAuthTask.IDefinitionSwitch() {
        @Override
        public void onSuccess(String definitionKey) {
            results.add("success " + definitionKey);
        }

        @Override
        public void shouldPay(String definitionKey, String url) {
            results.add("shouldPay " + definitionKey + " " + url);
        }

        @Override
        public void onFailed(String definitionKey) {
            results.add("failed " + definitionKey);
        }
    };

    private final IAuthTask.IVideoAuth videoAuth = new IAuthTask.IVideoAuth() {
        @Override
        public void onShouldPay(ResultInfo result) {
            results.add("video shouldPay");
        }

        @Override
        public void onSuccess(ResultInfo result) {
            results.add("video success");
        }

        @Override
        public void onFailed(ResultInfo result) {
            results.add("video failed");
        }
    };

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Before
    public void startGameAndPaySdk() {
        // privacy_agree is committed before the activity is built, so the launch finds agreement
        // already given.
        RuntimeEnvironment.getApplication().getSharedPreferences("LetsGoNativeCache", Context.MODE_PRIVATE).edit()
                .putBoolean("privacy_agree", true).commit();
        Robolectric.buildActivity(GameActivityExt.class).setup();
        // Idles for the load time plus 100 ms so that work posted for that span has run before the
        // pay SDK is set up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UE4.LOAD_TIME_MS + 100));
        TVideoPayAuthInfo info = new TVideoPayAuthInfo();
        info.setVideoAppId("1001");
        TVideoPaySdk.INSTANCE.initSdk(info);
        task = AuthSDK.INSTANCE.createAuthTask(TVideoPaySdk.INSTANCE.getAuthTaskProvider());
    }

    @After
    public void unpaid() throws Exception {
        // The paid flag is static, so it is reset after each test or a paid state would leak into
        // the next one.
        VipAuthRequestUtil.setPaidForTest(false);
        // sNeedDisableCache is a static on the player class, so it is set back to false by
        // reflection.
        java.lang.reflect.Field flag = com.tencent.zplan.superplayer.api.SPPlayerNativeInstance.class.getDeclaredField("sNeedDisableCache");
        flag.setAccessible(true);
        flag.setBoolean(null, false);
    }

    @Test
    public void unpaidNeedsPayAndOpensThePayPanel() {
        // A new task reports NOT_AUTHED before any authorisation starts.
        assertEquals(AuthResult.NOT_AUTHED, task.getAuthResult());
        task.startDefinitionAuth("fhd", definitionSwitch);
        // The callbacks are checked only after the main looper has run.
        idle();
        assertEquals(List.of("shouldPay fhd " + VipAuthRequestUtil.PAY_PANEL_URL), results);
        assertEquals(AuthResult.AUTH_NEED_PAY, task.getAuthResult());
        Dialog panel = ShadowDialog.getLatestDialog();
        assertTrue(panel instanceof FullScreenDialog && panel.isShowing());

        // After clear, video auth again ends in need-pay, and its line is the second one in
        // results.
        task.clear();
        task.startVideoAuth(videoAuth);
        idle();
        assertEquals("video shouldPay", results.get(1));
        assertEquals(AuthResult.AUTH_NEED_PAY, task.getAuthResult());
    }

    @Test
    public void passesOnlyWhenTheTestSetsPaid() {
        VipAuthRequestUtil.setPaidForTest(true);
        // With the paid flag set, startPlay alone moves the task to AUTH_PASS.
        task.startPlay();
        idle();
        assertEquals(AuthResult.AUTH_PASS, task.getAuthResult());
        task.startDefinitionAuth("fhd", definitionSwitch);
        task.startVideoAuth(videoAuth);
        idle();
        assertEquals(List.of("success fhd", "video success"), results);
    }

    @Test
    public void aDefinitionWaitingForPaymentSucceedsOnlyOnAPaidResultAndOnce() {
        task.startDefinitionAuth("fhd", definitionSwitch);
        idle();
        // Result code -1, a cancel, adds no callback, so only the shouldPay line is present.
        PayPermissionHelper.notifyPayFinish(-1, "c", "v", "cancelled", "panel");
        assertEquals(1, results.size());
        PayPermissionHelper.notifyPayFinish(0, "c", "v", "ok", "panel");
        // A second paid result adds nothing: the waiting definition is answered once.
        PayPermissionHelper.notifyPayFinish(0, "c", "v", "ok", "panel");
        assertEquals(List.of("shouldPay fhd " + VipAuthRequestUtil.PAY_PANEL_URL, "success fhd"), results);
    }
}
