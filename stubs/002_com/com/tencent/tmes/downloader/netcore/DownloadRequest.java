package com.tencent.tmes.downloader.netcore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for the renamed open-source downloader (not served): one download, see {@link PRDownloader}. */
public class DownloadRequest {
    static final int RUNNING = 0;
    static final int PAUSED = 1;
    static final int CANCELLED = 2;

    private static final android.os.Handler MAIN = new android.os.Handler(android.os.Looper.getMainLooper());
    private final String url;
    private final File file;
    private final File tempFile;
    private final int downloadId;
    private volatile int status = RUNNING;
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnCancelListener onCancelListener;
    private OnPauseListener onPauseListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.file = new File(dirPath, fileName);
        this.tempFile = new File(dirPath, fileName + ".temp");
        this.downloadId = (url + File.separator + file.getPath()).hashCode();
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        onCancelListener = listener;
        return this;
    }

    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        onPauseListener = listener;
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    public int start(OnDownloadListener listener) {
        PRDownloader.RUNNING.put(downloadId, this);
        PRDownloader.execute(() -> run(listener));
        return downloadId;
    }

    /** The result goes to the listener on the main thread, as the library delivers it (after start() returned). */
    private static void fail(OnDownloadListener listener, Error error) {
        MAIN.post(() -> listener.onError(error));
    }

    void stop(int newStatus) {
        status = newStatus;
    }

    private void run(OnDownloadListener listener) {
        HttpURLConnection connection = null;
        try {
            if (onStartOrResumeListener != null) {
                // Here onStartOrResume runs on the download thread. The library delivers it on the
                // main thread, and the same goes for the pause, cancel and progress callbacks.
                onStartOrResumeListener.onStartOrResume();
            }
            file.getParentFile().mkdirs();
            long done = tempFile.length();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(PRDownloader.config.connectTimeout);
            connection.setReadTimeout(PRDownloader.config.readTimeout);
            if (done > 0) {
                connection.setRequestProperty("Range", "bytes=" + done + "-");
            }
            int code = connection.getResponseCode();
            if (code >= 400) {
                finish();
                fail(listener, new Error(code, connection.getResponseMessage()));
                return;
            }
            boolean append = code == HttpURLConnection.HTTP_PARTIAL;
            if (!append) {
                done = 0;
            }
            long length = connection.getContentLengthLong();
            long total = length < 0 ? -1 : done + length;
            try (InputStream in = connection.getInputStream();
                 OutputStream out = new FileOutputStream(tempFile, append)) {
                byte[] buffer = new byte[8192];
                int read;
                while (status == RUNNING && (read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (onProgressListener != null) {
                        // This progress callback runs on the download thread once per buffer read.
                        // The library posts each update to the main thread.
                        onProgressListener.onProgress(new Progress(done, total));
                    }
                }
            }
            finish();
            if (status == PAUSED) {
                if (onPauseListener != null) {
                    onPauseListener.onPause();
                }
            } else if (status == CANCELLED) {
                tempFile.delete();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            } else if (tempFile.renameTo(file)) {
                MAIN.post(listener::onDownloadComplete);
            } else {
                fail(listener, new Error(0, "cannot rename " + tempFile));
            }
        } catch (Exception e) {
            finish();
            fail(listener, new Error(0, String.valueOf(e)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void finish() {
        PRDownloader.RUNNING.remove(downloadId, this);
    }
}
