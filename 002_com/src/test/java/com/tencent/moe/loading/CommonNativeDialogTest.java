/*
 * Shows CommonNativeDialog through its companion's showDialog with a fixed title, text and two
 * labels, then gets the shown dialog from ShadowDialog.getLatestDialog. The first test reads the
 * four text views and clicks the right button, which records the press and dismisses the dialog.
 * The second checks three things: an empty label hides its button, the remaining button has no
 * left margin, and showing a new dialog closes the one already shown.
 */
package com.tencent.moe.loading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.moe.loading.dialog.CommonDialogData;
import com.tencent.moe.loading.dialog.CommonNativeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonNativeDialogTest {
    /**
     * Records each press as the side plus the value the callback received. The expected entries
     * show that this value is empty here.
     */
    private final List<String> pressed = new ArrayList<>();

    private Dialog show(Activity activity, String left, String right) {
        CommonNativeDialog.Companion.showDialog(activity, new CommonDialogData("Update", "A new version is ready.",
                left, data -> pressed.add("left" + data), right, data -> pressed.add("right" + data)));
        // Takes the latest dialog Robolectric saw shown, which is this one because showDialog ran
        // just before.
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTitleTextButtonsAndReportsThePressedButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog dialog = show(activity, "Later", "Update now");
        assertTrue(dialog.isShowing());
        assertEquals("Update", text(dialog, R.id.common_dialog_title));
        assertEquals("A new version is ready.", text(dialog, R.id.content_txt));
        assertEquals("Later", text(dialog, R.id.button_left));
        assertEquals("Update now", text(dialog, R.id.button_right));

        dialog.findViewById(R.id.button_right).performClick();
        assertEquals(List.of("right"), pressed);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void emptyLabelHidesItsButtonAndANewDialogReplacesTheShownOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Dialog first = show(activity, "", "OK");
        assertEquals(View.GONE, first.findViewById(R.id.button_left).getVisibility());
        View right = first.findViewById(R.id.button_right);
        assertEquals(View.VISIBLE, right.getVisibility());
        // With the left button gone, the right one has no left margin.
        assertEquals(0, ((LinearLayout.LayoutParams) right.getLayoutParams()).leftMargin);

        Dialog second = show(activity, "Close", "");
        assertFalse(first.isShowing());
        assertTrue(second.isShowing());
        assertEquals(View.GONE, second.findViewById(R.id.button_right).getVisibility());
        second.findViewById(R.id.button_left).performClick();
        // Only the second dialog's left button was pressed; the first dialog's buttons were never
        // clicked.
        assertEquals(List.of("left"), pressed);
    }
}
