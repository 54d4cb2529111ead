package com.tencent.tmes.downloader.netcore;

/** Stand-in for the renamed open-source downloader (not served): called members only. */
public interface OnCancelListener {
    void onCancel();
}
