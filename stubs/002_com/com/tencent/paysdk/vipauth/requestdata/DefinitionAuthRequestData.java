/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the body of a definition auth request. */
package com.tencent.paysdk.vipauth.requestdata;

public class DefinitionAuthRequestData extends BaseRequestData {
    public static class VideoInfo {
        private String cid;
        private String vid;
        private String definitionKey;

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setVid(String vid) {
            this.vid = vid;
        }

        public void setDefinitionKey(String definitionKey) {
            this.definitionKey = definitionKey;
        }

        public String getDefinitionKey() {
            return definitionKey;
        }
    }

    private int actionType;
    private VideoInfo videoInfo;

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public void setVideoInfo(VideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public VideoInfo getVideoInfo() {
        return videoInfo;
    }
}
