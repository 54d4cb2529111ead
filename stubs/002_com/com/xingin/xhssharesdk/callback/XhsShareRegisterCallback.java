/*
 * Stand-in for the XHS share SDK (another vendor's closed SDK, not served): the outcome of registering the app.
 */
package com.xingin.xhssharesdk.callback;

public interface XhsShareRegisterCallback {
    void onSuccess();

    void onError(int code, String message, Exception exception);
}
