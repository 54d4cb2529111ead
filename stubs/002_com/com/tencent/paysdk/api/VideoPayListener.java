/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): told when a payment ends (code 0: paid). */
package com.tencent.paysdk.api;

public interface VideoPayListener {
    void onVideoPayFinish(int errCode, String cid, String vid, String msg, String source);
}
