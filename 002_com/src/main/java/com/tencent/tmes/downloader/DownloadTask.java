/*
 * Holds the state of one download as public fields that other code fills in, plus the listeners
 * waiting on it. Each task gets an increasing taskId from a class-wide counter at construction.
 * Listeners are added with addCallback, and notifyCallbacks delivers a code and message to each of
 * them on the main thread. The string methods give a full dump, a short one with the current
 * thread, and a compact progress line.
 */
package com.tencent.tmes.downloader;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class DownloadTask {

    /**
     * Shared counter behind taskId; it is guarded by the class lock in the constructor, so the
     * first task gets 1.
     */
    private static Integer ID = 0;

    /**
     * task ID
     */
    public int taskId;

    /**
     * 网络请求 ID
     */
    public int downloadId;

    /**
     * 下载地址
     */
    public String originUrl;

    /**
     * 下载到本地的绝对路径
     */
    public String filePath;

    /**
     * 状态
     */
    public TGATaskState state;

    /**
     * 下载的文件名
     */
    public String filename;

    /**
     * 优先级
     */
    public TGATaskPriority priority;

    /**
     * 全部字节数
     */
    public long totalBytes;

    /**
     * 已下载完成的字节数
     */
    public long currentBytes;

    /**
     * 创建时间 milliseconds
     */
    public long createTimeMs;

    /**
     * 完成时间 milliseconds
     */
    public long completeTimeMs;

    /**
     * 此下载是不是命中本地缓存
     */
    public boolean isHitLocal;

    public String md5;

    /**
     * Listeners in the order added; duplicates are kept and each copy is notified.
     */
    private List<TMESDownloader.TMESDownloadCallback> callbacks;

    public DownloadTask() {
        callbacks = new ArrayList<>();
        synchronized (DownloadTask.class) {
            ID = ID + 1;
            taskId = ID;
        }
    }

    public void addCallback(TMESDownloader.TMESDownloadCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public boolean equals(Object obj) {
        // Delegates to Object, so tasks are equal only when they are the same instance, matching
        // the identity hashCode printed by getSampleStr.
        return super.equals(obj);
    }

    public String getSampleStr() {
        StringBuffer sb = new StringBuffer("TGADownloadTask{");
        sb.append("taskId=").append(this.taskId);
        sb.append(", downloadId=").append(this.downloadId);
        sb.append(", state=").append(this.state);
        sb.append(", originUrl='").append(this.originUrl).append('\'');
        sb.append(", hashCode='").append(this.hashCode());
        // Records the calling thread, which shows where the task was logged from.
        sb.append(", thread='").append(Thread.currentThread().getName()).append('}');
        return sb.toString();
    }

    /**
     * Compact form, for example Task{state=Downloading progress=512/1024 md5=null HL=false}; an
     * unset md5 prints as null.
     */
    public String str4Repo() {
        StringBuffer sb = new StringBuffer("Task{");
        sb.append("state=").append(this.state).append(" ");
        sb.append("progress=").append(this.currentBytes).append("/").append(this.totalBytes).append(" ");
        sb.append("md5=").append(md5).append(" ");
        sb.append("HL=").append(isHitLocal);
        sb.append('}');
        return sb.toString();
    }

    @Override
    public String toString() {
        StringBuffer sb = new StringBuffer("TGADownloadTask{");
        sb.append("taskId=").append(this.taskId);
        sb.append(", downloadId=").append(this.downloadId);
        sb.append(", originUrl='").append(this.originUrl).append('\'');
        sb.append(", filePath='").append(this.filePath).append('\'');
        sb.append(", state=").append(this.state);
        sb.append(", filename='").append(this.filename).append('\'');
        sb.append(", priority=").append(this.priority);
        sb.append(", totalBytes=").append(this.totalBytes);
        sb.append(", currentBytes=").append(this.currentBytes);
        sb.append(", createTimeMs=").append(this.createTimeMs);
        sb.append(", completeTimeMs=").append(this.completeTimeMs);
        sb.append(", isHitLocal=").append(this.isHitLocal);
        sb.append('}');
        return sb.toString();
    }

    public void notifyCallbacks(int code, String msg) {
        // Posting to a main-looper Handler makes listeners run on the UI thread after this method
        // returns, whatever thread calls it.
        Handler handler = new Handler(Looper.getMainLooper());

        // Each listener gets its own Runnable and try block, so one that throws is logged and the
        // rest still run. Only listeners present at this moment are notified.
        for (TMESDownloader.TMESDownloadCallback callback : callbacks) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        callback.onCallback(code, msg, DownloadTask.this);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 下载优先级
     */
    public static enum TGATaskPriority {
        /**
         * 最高优先级
         */
        PRIORITY_HIGH,

        /**
         * 普通优先级
         */
        PRIORITY_NORMAL;
    }

    /**
     * 下载状态
     */
    public static enum TGATaskState {
        Waiting,
        Pausing,
        Downloading,
        Completed,
        Canceled,
        Error;
    }
}
