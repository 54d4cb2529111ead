/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the answer of an auth request. */
package com.tencent.paysdk.network;

public interface IResponseCallback {
    void onSuccess(int requestId, String responseData);

    void onFailed(int requestId);
}
