/*
 * Process-wide downloader facade: getInstance returns one eagerly created instance whose loader is
 * fixed at construction and receives each call with its arguments unchanged.
 */
package com.tencent.tmes.downloader;

import android.content.Context;

/**
 * The SDK's resource downloader: one loader ({@link PRDownloaderImpl}) behind a process-wide instance.
 */
public class TMESDownloader {
    /**
     * The instance is created when the class loads, so every getInstance call returns the same
     * object and therefore the same loader.
     */
    private static final TMESDownloader INSTANCE = new TMESDownloader();
    private final IResourceLoader loader = new PRDownloaderImpl();

    public interface TMESDownloadCallback {
        void onCallback(int code, String msg, DownloadTask task);
    }

    public static TMESDownloader getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String cacheDir, int maxConcurrencyTask) {
        loader.init(context, cacheDir, maxConcurrencyTask);
    }

    public void loadResourceWithUrl(String url, String desDirPath, TMESDownloadCallback callback) {
        loader.loadResourceWithUrl(url, desDirPath, callback);
    }

    public void pauseAll() {
        loader.pauseAll();
    }

    public void resumeAll() {
        loader.resumeAll();
    }

    public void release() {
        loader.release();
    }
}
