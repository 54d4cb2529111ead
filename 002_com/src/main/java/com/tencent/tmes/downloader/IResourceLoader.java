/*
 * Contract of the loader that TMESDownloader wraps: init, single or batch URL loads into a
 * directory that report through callbacks, and pause, resume, cancel or release of all tasks.
 */
package com.tencent.tmes.downloader;

import android.content.Context;

import java.util.List;

/** A resource loader behind {@link TMESDownloader}. */
interface IResourceLoader {
    void init(Context context, String cacheDir, int maxConcurrencyTask);

    void loadResourceWithUrl(String url, String desDirPath, TMESDownloader.TMESDownloadCallback callback);

    void preloadResourceWithUrls(List<String> urls, String desDirPath, TMESDownloader.TMESDownloadCallback callback);

    void pauseAll();

    void resumeAll();

    void cancelAll();

    void release();
}
