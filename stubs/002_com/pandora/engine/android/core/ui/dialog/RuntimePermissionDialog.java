/*
 * Stand-in for the screen-recording SDK's permission request page (not rebuilt): holds the pending
 * request's callback until the Activity's result arrives.
 */
package pandora.engine.android.core.ui.dialog;

import pandora.engine.android.core.util.PermissionCallback;

public class RuntimePermissionDialog {
    public static RuntimePermissionDialog instance;
    public PermissionCallback callback;
    public int state;

    public RuntimePermissionDialog(PermissionCallback callback) {
        this.callback = callback;
    }

    public void finish(int state) {
        this.state = state;
        instance = null;
    }
}
