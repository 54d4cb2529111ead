package com.tencent.pandora.libtcloudupload.videoupload.impl;

import android.content.Context;

/**
 * Stand-in for the cloud vendor's upload preparation (the VOD server's route lookup, which can't be
 * had here): it keeps the signature it is given.
 */
public class TXUGCPublishOptCenter {
    private static final TXUGCPublishOptCenter INSTANCE = new TXUGCPublishOptCenter();
    private String signature;

    public interface IPrepareUploadListener {
        void onFinish();
    }

    public static TXUGCPublishOptCenter getInstance() {
        return INSTANCE;
    }

    public void prepareUpload(Context context, String signature, IPrepareUploadListener listener) {
        this.signature = signature;
        if (listener != null) {
            listener.onFinish();
        }
    }
}
