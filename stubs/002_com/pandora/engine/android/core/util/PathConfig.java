/*
 * Stand-in for the screen-recording SDK's work folders (not rebuilt): folder N is
 * <external files dir>/psr/N; made when asked for.
 */
package pandora.engine.android.core.util;

import java.io.File;

import app.util.MainThread;

public final class PathConfig {
    public static final String TAG = "PSR PathConfig";

    private PathConfig() {}

    public static String getFolderPath(int type, boolean create) {
        File folder = new File(MainThread.getContext().getExternalFilesDir(null), "psr/" + type);
        if (create) {
            folder.mkdirs();
        }
        return folder.getPath();
    }
}
