package com.tencent.pandora.libtcloudupload;

/**
 * Hands one media upload session's progress and end back to TCloudUpload, as for a video.
 */
public class TCloudUploadMediaListener extends TCloudUploadListener {
    public TCloudUploadMediaListener(int nSessionID) {
        super(nSessionID);
    }
}
