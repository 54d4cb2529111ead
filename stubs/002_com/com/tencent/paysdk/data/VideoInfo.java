/*
 * Stand-in for the video VIP/pay SDK's data class (the SDK is not served): the video whose rights are
 * checked, live or on demand.
 */
package com.tencent.paysdk.data;

public class VideoInfo {
    public enum PlayerType {
        LIVE, VOD
    }

    public PlayerType playerType;
    public String pid;
    public String chid;
    public String vid;
    public String cid;
    public String lid;
    public String title;
    public long preTime;
    public long previewCount;
    public long restPreviewCount;
    public long startPreviewTime;
    public boolean isMainCamera;

    public String getVid() {
        return vid;
    }

    public String getCid() {
        return cid;
    }
}
