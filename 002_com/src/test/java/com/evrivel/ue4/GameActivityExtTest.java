/*
 * Drives the launcher activity under Robolectric and uses the UE4.calls log to tell whether the
 * engine started. One test agrees to the privacy dialog. It checks the stored consent flag and the
 * engine start sequence, then relaunches to show that no new dialog appears. The other test denies
 * consent and catches the process exit through a temporary security manager.
 */
package com.evrivel.ue4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import java.security.Permission;
import java.time.Duration;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher: consent first, then the engine starts and reports that it has loaded. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityExtTest {
    @Before
    public void clearEngine() {
        // The log is a static list that outlives each test, so entries left over from another test
        // would make the contains checks pass or fail for the wrong reason.
        UE4.calls.clear();
    }

    private static GameActivityExt launch() {
        GameActivityExt activity = Robolectric.buildActivity(GameActivityExt.class).setup().get();
        // Runs the main-looper work queued during creation, so the activity's startup has finished
        // before the caller inspects dialogs or the log.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void runFor(long ms) {
        // Advances the paused main looper's clock by ms and runs every delayed task that falls
        // due, which is how the engine's timed loading is reached.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void agreeingStoresConsentAndStartsTheEngineAndTheNextLaunchAsksNoMore() {
        GameActivityExt activity = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof GamePrivacyDialog && dialog.isShowing());
        // A full second passing with no answer shows that the engine waits for consent and is not
        // started by time alone.
        runFor(1000);
        assertFalse(UE4.calls.toString(), UE4.calls.contains("initEngine(GameActivityExt)"));

        dialog.findViewById(com.tencent.letsgo.R.id.privacy_action_agree).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(activity.getSharedPreferences("LetsGoNativeCache", Context.MODE_PRIVATE).getBoolean("privacy_agree", false));
        // The 100 ms beyond LOAD_TIME_MS gives the load-finished callback time to be logged before
        // the containsAll check.
        runFor(UE4.LOAD_TIME_MS + 100);
        assertTrue(UE4.calls.toString(), UE4.calls.containsAll(java.util.List.of("initEngine(GameActivityExt)",
                "startEngine", "resumeEngine", "initWindow", "callback: GameActivityExt.OnEngineLoadFinish()")));

        UE4.calls.clear();
        launch();
        // The latest dialog is still the one from the first launch, so the second launch showed
        // none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        runFor(UE4.LOAD_TIME_MS + 100);
        assertTrue(UE4.calls.toString(), UE4.calls.contains("initEngine(GameActivityExt)"));
    }

    @Test
    @SuppressWarnings("removal")
    public void denyingEndsTheProcessWithTheDialogStillOpenAndNoEngine() {
        launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        // Turns System.exit into a SecurityException the test can catch, because a real exit would
        // end the test JVM. checkPermission is overridden with an empty body so that no other
        // operation is blocked.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            dialog.findViewById(com.tencent.letsgo.R.id.privacy_action_deny).performClick();
            fail("Deny must end the process");
        } catch (SecurityException e) {
            assertEquals("exit 0", e.getMessage());
        } finally {
            // Restoring the previous manager in finally keeps exit behaviour normal for later
            // code, even if an assertion fails.
            System.setSecurityManager(before);
        }
        // The dialog is still showing after the exit attempt, and the engine never starts even
        // after a further second.
        assertTrue(dialog.isShowing());
        runFor(1000);
        assertFalse(UE4.calls.contains("initEngine(GameActivityExt)"));
    }
}
