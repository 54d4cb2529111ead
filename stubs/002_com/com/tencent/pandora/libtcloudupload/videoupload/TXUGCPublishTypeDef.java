package com.tencent.pandora.libtcloudupload.videoupload;

/**
 * Stand-in for the cloud vendor's VOD upload client (its parameter types and listeners), which the
 * product copies into this package; no VOD server can be had here. Called members only.
 */
public class TXUGCPublishTypeDef {
    public static final int PUBLISH_RESULT_OK = 0;
    public static final int PUBLISH_RESULT_FILE_NOT_EXIST = 1;
    public static final int PUBLISH_RESULT_NO_SERVER = 2;

    public static class TXPublishParam {
        public String signature;
        public String videoPath;
        public String coverPath;
        public boolean enableResume;
        public boolean enableHttps;
        public String fileName;
    }

    public static class TXMediaPublishParam {
        public String signature;
        public String mediaPath;
        public boolean enableResume;
        public boolean enableHttps;
        public String fileName;
    }

    /** Progress in bytes and the end of one publish (its code and a JSON result). */
    public interface ITXPublishListener {
        void onPublishProgress(long uploadBytes, long totalBytes);

        void onPublishComplete(int retCode, String json);
    }
}
