/*
 * Public entry point that returns the single SDK implementation instance.
 */
package com.tencent.wva.app.sdk;

import androidx.annotation.Keep;

@Keep
public class WVAAppSDKProvider {
    public static WVAAppSDK get() {
        return WVAAppSDKImpl.get();
    }
}
