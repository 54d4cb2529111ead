package com.tencent.tmes.downloader.netcore;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the renamed open-source downloader (not served): downloads over HttpURLConnection
 * on its own threads into {@code dir/fileName.temp}, resumes with a Range request, and renames the
 * file when it is whole. Called members only.
 */
public class PRDownloader {
    static volatile PRDownloaderConfig config = PRDownloaderConfig.newBuilder().build();
    static final Map<Integer, DownloadRequest> RUNNING = new ConcurrentHashMap<>();
    private static ExecutorService executor = Executors.newCachedThreadPool();

    public static void initialize(Context context, PRDownloaderConfig downloaderConfig) {
        config = downloaderConfig;
    }

    public static DownloadRequestBuilder download(String url, String dirPath, String fileName) {
        return new DownloadRequestBuilder(url, dirPath, fileName);
    }

    public static void pause(int downloadId) {
        DownloadRequest request = RUNNING.get(downloadId);
        if (request != null) {
            request.stop(DownloadRequest.PAUSED);
        }
    }

    public static void cancelAll() {
        for (DownloadRequest request : RUNNING.values()) {
            request.stop(DownloadRequest.CANCELLED);
        }
    }

    public static synchronized void shutDown() {
        executor.shutdownNow();
        executor = Executors.newCachedThreadPool();
    }

    static synchronized void execute(Runnable runnable) {
        executor.execute(runnable);
    }
}
