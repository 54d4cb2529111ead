/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the answer to a play auth request, with the pay panel's url when the video must be paid. */
package com.tencent.paysdk.vipauth.responsedata;

public class VideoPreAuthResponse {
    public static class PlayerPayViewMergeInfoBean {
        private String playerPayviewUrl;

        public String getPlayerPayviewUrl() {
            return playerPayviewUrl;
        }
    }

    private boolean payState;
    private PlayerPayViewMergeInfoBean playerPayViewMergeInfo;

    public boolean isPayState() {
        return payState;
    }

    public PlayerPayViewMergeInfoBean getPlayerPayViewMergeInfoBean() {
        return playerPayViewMergeInfo;
    }
}
