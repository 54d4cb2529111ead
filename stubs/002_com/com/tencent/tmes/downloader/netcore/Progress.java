package com.tencent.tmes.downloader.netcore;

/** Stand-in for the renamed open-source downloader (not served): bytes written so far and the whole size. */
public class Progress {
    public long currentBytes;
    public long totalBytes;

    Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
