/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the answer to a definition auth request (payInfoStatus 1: paid, 2: must pay). */
package com.tencent.paysdk.vipauth.responsedata;

public class DefinitionAuthResponse {
    private int payInfoStatus;
    private String payUrl;

    public int getPayInfoStatus() {
        return payInfoStatus;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
