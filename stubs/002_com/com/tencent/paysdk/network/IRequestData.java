/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): a request body, sent as JSON. */
package com.tencent.paysdk.network;

public interface IRequestData {
}
