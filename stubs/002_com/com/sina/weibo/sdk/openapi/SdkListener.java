/*
 * Stand-in for the Weibo share SDK (another vendor's closed SDK, not served): the outcome of registering the app.
 */
package com.sina.weibo.sdk.openapi;

public interface SdkListener {
    void onInitSuccess();

    void onInitFailure(Exception e);
}
