package com.tencent.moe.loading;

import android.app.Activity;

import com.tencent.moe.loading.dialog.CommonDialogData;
import com.tencent.moe.loading.dialog.CommonNativeDialog;

/**
 * For the start command (--call): shows the common native dialog with the given texts and prints the button
 * that is pressed, as its caller would receive it.
 */
public final class CommonDialogDemo {
    private CommonDialogDemo() {}

    public static void show(Activity activity, String title, String content, String left, String right) {
        CommonNativeDialog.Companion.showDialog(activity, new CommonDialogData(title, content,
                left, data -> System.out.println("dialog button pressed: left \"" + left + "\""),
                right, data -> System.out.println("dialog button pressed: right \"" + right + "\"")));
    }
}
