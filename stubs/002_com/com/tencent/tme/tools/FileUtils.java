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

    // the page host reads a bundle's Config.json and a page's asset file as text.
    /** The whole file as UTF-8 text; "" if it cannot be read. */
    public static String ReadTxtFile(String path) {
        try {
            return new String(java.nio.file.Files.readAllBytes(new File(path).toPath()), java.nio.charset.StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
