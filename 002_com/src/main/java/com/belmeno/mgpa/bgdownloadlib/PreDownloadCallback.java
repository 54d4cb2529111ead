/*
 * Receives the download events that BgDownloader4TGPA relays; after onDownloadError or
 * onDownloadSuccess, the downloader stops its load itself.
 */
package com.belmeno.mgpa.bgdownloadlib;

public interface PreDownloadCallback {
    void onDownloadError(int error);
    void onDownloadInit(String[] filePathList, long[] totalSizeList, int downHandle);
    void onDownloadProgress(String filePath, long currentSize, long totalSize);
    void onDownloadReturn(String filePath, int error);
    void onDownloadSuccess();
}
