package com.tencent.tme.tools;

import java.io.File;

/** Stand-in for the maker's file tools (not served). */
public class FileUtils {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }

    /** Deletes a file or a whole directory tree; true when nothing is left. */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child.getPath());
            }
        }
        return file.delete() || !file.exists();
    }
}
