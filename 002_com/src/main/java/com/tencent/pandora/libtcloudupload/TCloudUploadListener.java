package com.tencent.pandora.libtcloudupload;

import com.tencent.pandora.libtcloudupload.videoupload.TXUGCPublishTypeDef;

/**
 * Hands one video upload session's progress (in percent) and end back to TCloudUpload, which posts
 * them to the engine.
 */
public class TCloudUploadListener implements TXUGCPublishTypeDef.ITXPublishListener {
    private final int nSessionID;

    public TCloudUploadListener(int nSessionID) {
        this.nSessionID = nSessionID;
    }

    @Override
    public void onPublishProgress(long uploadBytes, long totalBytes) {
        TCloudUpload.OnProgress(nSessionID, totalBytes > 0 ? (int) (uploadBytes * 100 / totalBytes) : 0);
    }

    @Override
    public void onPublishComplete(int retCode, String json) {
        TCloudUpload.OnPublishComplete(nSessionID, retCode, json);
    }
}
