/*
 * Focuses an EditText and asks the input method to show the keyboard for it.
 */
package com.tencent.tme.live.framework.tools;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class SoftUitl {
    public static void showSoftKeyBroad(Context context, EditText editText) {
        // Focus comes first, as the input method shows the keyboard for a focused view.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
