/*
 * Stand-in for the maker's video player SDK (not served): what to play, a URL or a video platform's
 * "vid", with its settings.
 */
package com.tencent.superplayer.api;

import com.tencent.thumbplayer.api.proxy.TPDownloadParamData;

public class SuperPlayerVideoInfo {
    final String url;
    final String vid;
    final int platform;
    int format;
    String fileId;
    String requestDefinition;
    String loginCookie;
    boolean disableTVideoCache;
    TPDownloadParamData downloadParamData;

    SuperPlayerVideoInfo(String url, String vid, int platform, int format, String fileId) {
        this.url = url;
        this.vid = vid;
        this.platform = platform;
        this.format = format;
        this.fileId = fileId;
    }

    public void setFormat(int format) {
        this.format = format;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public void setRequestDefinition(String definition) {
        this.requestDefinition = definition;
    }

    public void setTVideoLoginCookie(String cookie) {
        this.loginCookie = cookie;
    }

    public void setIsDisableTVideoCache(boolean disable) {
        this.disableTVideoCache = disable;
    }

    public void setTPDownloadParamData(TPDownloadParamData data) {
        this.downloadParamData = data;
    }

    @Override
    public String toString() {
        return (vid != null ? "vid=" + vid + " platform=" + platform : "url=" + url) + " format=" + format + " fileId=" + fileId
                + " definition=" + requestDefinition + " cookie=" + loginCookie + " disableCache=" + disableTVideoCache;
    }
}
