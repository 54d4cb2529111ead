/*
 * Stand-in for the video VIP/pay SDK (not served): told when the user signs in or out.
 */
package com.tencent.paysdk.jsbridge.api;

public interface IAuthSdkLoginCallback {
    void onLoginSuc(boolean isInternalLogin);

    void onLoginFailed();

    void onLoginOut();
}
