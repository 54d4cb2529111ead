package com.tencent.pandora.libtcloudupload.videoupload;

import android.content.Context;

import java.io.File;

/**
 * Stand-in for the cloud vendor's VOD upload client (one publish session): it checks the files
 * and, with no VOD server here, ends each started publish with PUBLISH_RESULT_NO_SERVER.
 */
public class TXUGCPublish {
    private final String customKey;
    private TXUGCPublishTypeDef.ITXPublishListener listener;
    private boolean cancelled;

    public TXUGCPublish(Context context, String customKey) {
        this.customKey = customKey;
    }

    public void setListener(TXUGCPublishTypeDef.ITXPublishListener listener) {
        this.listener = listener;
    }

    public int publishVideo(TXUGCPublishTypeDef.TXPublishParam param) {
        return publish(param.videoPath);
    }

    public int publishMedia(TXUGCPublishTypeDef.TXMediaPublishParam param) {
        return publish(param.mediaPath);
    }

    public void canclePublish() {
        cancelled = true;
    }

    private int publish(String path) {
        if (path == null || !new File(path).isFile()) {
            return TXUGCPublishTypeDef.PUBLISH_RESULT_FILE_NOT_EXIST;
        }
        if (listener != null && !cancelled) {
            listener.onPublishComplete(TXUGCPublishTypeDef.PUBLISH_RESULT_NO_SERVER,
                    "{\"retCode\":" + TXUGCPublishTypeDef.PUBLISH_RESULT_NO_SERVER + ",\"descMsg\":\"no VOD server\",\"customKey\":\"" + customKey + "\"}");
        }
        return TXUGCPublishTypeDef.PUBLISH_RESULT_OK;
    }
}
