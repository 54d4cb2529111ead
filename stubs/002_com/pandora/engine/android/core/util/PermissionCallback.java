/*
 * Stand-in for the screen-recording SDK's permission callback (not rebuilt).
 */
package pandora.engine.android.core.util;

public interface PermissionCallback {
    void onResult(String name, boolean granted);
}
