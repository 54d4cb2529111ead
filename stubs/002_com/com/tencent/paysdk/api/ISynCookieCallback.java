/* Stand-in for a part of the video VIP/pay SDK (the SDK is not served): told when the login cookies are in the web view. */
package com.tencent.paysdk.api;

public interface ISynCookieCallback {
    void onSynCookieFinish();
}
