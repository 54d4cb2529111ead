/*
 * Drives the floating record panel through MovableFloatPanelManager: it shows the panel at a
 * fractional screen position, drags it with clamping and locking, expands it, runs a record and
 * stop cycle, then dismisses it. After each action the test idles the main looper so the UI work
 * that follows has run before the asserts. @Before gives every test a fresh activity and resets
 * the static state the panels read.
 */
package app.overlay.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.rallaria.pandora.srp.RecordTestState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.overlay.panel.FloatPanelBase;
import app.util.MainThread;
import game.live.core.panel.MovableFloatPanelManager;
import pandora.engine.android.core.record.mgr.LegacyRecorderMgr;
import sdk.config.FeatureToggle;

@RunWith(RobolectricTestRunner.class)
public class FloatRecordPanelTest {
    private Activity activity;
    private MovableFloatPanelManager manager;

    /**
     * MainThread.activity and the recorder protocol are static, so they are set again here before
     * the manager is fetched. RecordTestState is cleared so no recording state carries over from
     * an earlier test.
     */
    @Before
    public void show() throws Exception {
        RecordTestState.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        MainThread.activity = activity;
        MovableFloatPanelManager.recorderProtocol = new LegacyRecorderMgr(activity);
        manager = MovableFloatPanelManager.getInstance();
    }

    /**
     * Sends one down, one move and one up event, all with the same time, so the whole offset
     * arrives in a single move. The asserts expect the panel to shift by exactly dx and dy.
     */
    private static void drag(FloatPanelBase panel, int dx, int dy) {
        long t = SystemClock.uptimeMillis();
        panel.contentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        panel.contentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100 + dx, 100 + dy, 0));
        panel.contentView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100 + dx, 100 + dy, 0));
    }

    /**
     * Finds a view by its id name, which is resolved at run time through the panel's app
     * resources.
     */
    private static View view(FloatPanelBase panel, String name) {
        return panel.contentView.findViewById(panel.appContext.getResources()
                .getIdentifier(name, "id", panel.appContext.getPackageName()));
    }

    @Test
    public void dragMovesWithinTheScreenAndKeepsThePosition() {
        // Fractions of 0.5 place the panel halfway through the room the screen leaves beside it.
        // For example, with a 320 px wide screen and a 120 px wide panel, roomX is 200 and p.x is
        // 100, the integer half.
        manager.show(activity, true, 0.5f, 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        RecordDialog dialog = manager.recordDialog;
        WindowManager.LayoutParams p = dialog.getLayoutParams();
        int roomX = dialog.screenWidth - dialog.contentView.getMeasuredWidth();
        int roomY = dialog.screenHeight - dialog.contentView.getMeasuredHeight();
        assertEquals(roomX / 2, p.x);
        assertEquals(roomY / 2, p.y);
        drag(dialog, 40, -30);
        assertEquals(roomX / 2 + 40, p.x);
        assertEquals(roomY / 2 - 30, p.y);
        // A 5000 px drag stops at the far edge, roomX and roomY, so the panel stays on screen, and
        // the saved position holds that clamped value.
        drag(dialog, 5000, 5000);
        assertEquals(roomX, p.x);
        assertEquals(roomY, p.y);
        assertEquals(roomX, dialog.getSavedPosition().x);

        // Once the position is locked, a drag leaves it unchanged.
        dialog.lockPosition();
        drag(dialog, -50, -50);
        assertEquals(roomX, p.x);
    }

    @Test
    public void lockFeatureKeepsANewPanelStill() {
        // With feature 100005 enabled, a newly shown panel ignores drags.
        FeatureToggle.setEnabled(100005, true);
        manager.show(activity, false, 0.2f, 0.2f);
        shadowOf(Looper.getMainLooper()).idle();
        int x = manager.recordDialog.getLayoutParams().x;
        drag(manager.recordDialog, 30, 30);
        assertEquals(x, manager.recordDialog.getLayoutParams().x);
    }

    @Test
    public void expandRecordStopFollowTheRecordState() {
        manager.show(activity, true, 0.5f, 0.5f);
        shadowOf(Looper.getMainLooper()).idle();
        RecordDialog dialog = manager.recordDialog;
        view(dialog, "record_layout").performClick();
        ExpandDialog expand = manager.expandDialog;
        // Clicking the record layout destroys the record dialog and shows the expand dialog, whose
        // view is attached to a window.
        assertTrue(dialog.isDestroyed);
        assertTrue(!expand.isDestroyed && expand.contentView.getParent() != null);

        // Starting a recording closes the expand dialog and clears the manager's reference to it.
        // The record dialog, destroyed above, now has RECORDING status and shows its status text
        // as two two-digit groups.
        view(expand, "btn_record").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(manager.expandDialog);
        assertTrue(expand.isDestroyed);
        assertSame(RecordDialog.RecordStatus.RECORDING, dialog.status);
        TextView status = (TextView) view(dialog, "txt_status");
        assertEquals(View.VISIBLE, status.getVisibility());
        assertTrue(status.getText().toString().matches("\\d\\d:\\d\\d"));

        // A second click stops the recording into PREVIEW, and within four seconds the status text
        // is hidden.
        view(dialog, "record_layout").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(RecordDialog.RecordStatus.PREVIEW, dialog.status);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertEquals(View.GONE, status.getVisibility());

        // The task shows its message with the count in parentheses.
        dialog.runOnUi(new NotEnoughSpaceTask(dialog, "Not enough storage space", 3));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Not enough storage space (3)", status.getText().toString());

        // dismiss reports true, and the dialog ends up destroyed with its view detached from any
        // parent.
        assertTrue(manager.dismiss());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isDestroyed);
        assertNull(dialog.contentView.getParent());
    }
}
