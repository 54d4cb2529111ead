/*
 * Stand-in for the XHS share SDK (another vendor's closed SDK, not served): the outcome of a share.
 */
package com.xingin.xhssharesdk.callback;

public interface XhsShareCallback {
    void onSuccess(String requestId);

    void onError(String requestId, int code, String message, Throwable error);
}
