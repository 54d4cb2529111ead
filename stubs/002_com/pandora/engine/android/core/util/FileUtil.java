/*
 * Stand-in for the screen-recording SDK's file helper (not rebuilt): deletes a file or folder.
 */
package pandora.engine.android.core.util;

import java.io.File;

public final class FileUtil {
    private FileUtil() {}

    public static boolean delete(File file, boolean recursive) {
        File[] children = recursive ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                delete(child, true);
            }
        }
        boolean deleted = file.delete();
        System.out.println("recorder: delete " + file + (deleted ? "" : " (nothing there)"));
        return deleted;
    }
}
