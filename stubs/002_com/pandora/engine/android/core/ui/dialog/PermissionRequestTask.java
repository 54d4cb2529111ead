/*
 * Stand-in for the screen-recording SDK's permission request (not rebuilt): asks the Activity for the
 * permission; the answer arrives through ScreenRecordAssistant.onRequestPermissionsResult.
 */
package pandora.engine.android.core.ui.dialog;

import android.app.Activity;

import pandora.engine.android.core.util.PermissionCallback;

public class PermissionRequestTask implements Runnable {
    public static final int REQUEST_CODE = 1001;
    private final Activity activity;
    private final PermissionCallback callback;
    private final String permission;

    public PermissionRequestTask(Activity activity, PermissionCallback callback, String permission) {
        this.activity = activity;
        this.callback = callback;
        this.permission = permission;
    }

    @Override
    public void run() {
        RuntimePermissionDialog.instance = new RuntimePermissionDialog(callback);
        activity.requestPermissions(new String[]{permission}, REQUEST_CODE);
    }
}
