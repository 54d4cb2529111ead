/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the pay page's JS bridge. */
package com.tencent.paysdk.jsbridge.api;

public interface ITVAJsbridgeHandler {
    void onPageAppear();

    /** A call of the page: method name and its JSON arguments. */
    void handle(String method, String args);
}
