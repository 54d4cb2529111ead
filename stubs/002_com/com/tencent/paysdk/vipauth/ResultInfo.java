/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): an auth request and its answer. */
package com.tencent.paysdk.vipauth;

public class ResultInfo<Q, R> {
    private Q payItem;
    private R response;

    public Q getPayItem() {
        return payItem;
    }

    public void setPayItem(Q payItem) {
        this.payItem = payItem;
    }

    public R getResponse() {
        return response;
    }

    public void setResponse(R response) {
        this.response = response;
    }

    @Override
    public String toString() {
        return "ResultInfo{payItem=" + payItem + ", response=" + response + "}";
    }
}
