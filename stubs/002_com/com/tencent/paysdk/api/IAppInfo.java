/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): the host app's ids that the SDK sends with its requests. */
package com.tencent.paysdk.api;

public interface IAppInfo {
    String getVideoAppId();

    String getPlayerPlatform();
}
