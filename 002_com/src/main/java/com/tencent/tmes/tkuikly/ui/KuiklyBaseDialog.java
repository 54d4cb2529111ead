package com.tencent.tmes.tkuikly.ui;

import android.app.Dialog;
import android.content.Context;

/** The dialog that a dialog page is shown in. */
public class KuiklyBaseDialog extends Dialog {
    public KuiklyBaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
