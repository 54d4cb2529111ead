package com.tencent.tme.tools;

import java.io.File;

/** Stand-in for the maker's file tools (not served). */
public class FileUtils {
    public static boolean isFileExist(String path) {
        return path != null && new File(path).exists();
    }
}
