/*
 * Holds an immutable XAPKFile record (main flag, version string, size) and a static table with one
 * main entry, plus an AppType string constant.
 */
package com.tencent.letsgo;

public class OBBData {
    public static class XAPKFile {
        public final boolean mIsMain;
        public final long mFileSize;
        public final String mFileVersion;

        XAPKFile(boolean isMain, String fileVersion, long fileSize) {
            mIsMain = isMain;
            mFileVersion = fileVersion;
            mFileSize = fileSize;
        }
    }

    public static final String AppType = "";
    public static final XAPKFile[] xAPKS = {
        new XAPKFile(true, "1000085", 0L)
    };
}
