/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the host's logger. */
package com.tencent.paysdk.log;

public interface IAuthSDKLogApi {
    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
