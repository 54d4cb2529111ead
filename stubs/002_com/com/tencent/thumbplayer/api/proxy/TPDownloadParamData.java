/*
 * Stand-in for the maker's player core (not served): how the download proxy fetches a "vid".
 */
package com.tencent.thumbplayer.api.proxy;

public class TPDownloadParamData {
    private final int dlType;

    public TPDownloadParamData(int dlType) {
        this.dlType = dlType;
    }

    @Override
    public String toString() {
        return "dlType=" + dlType;
    }
}
