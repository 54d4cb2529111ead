/*
 * Holds the callback string to run when a web page is closed.
 */
package com.tencent.tmes.tkuikly;

public class TMESWebViewCloseCallback {

    public String closePageCallback;

    public TMESWebViewCloseCallback(String closePageCallback) {
        this.closePageCallback = closePageCallback;
    }
}
