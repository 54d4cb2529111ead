/*
 * Receives a view's load outcome; errCode 0 means the page finished loading.
 */
package com.tencent.letsgo.moeweb;

public interface MoeWebViewLoadCallback {
    void onLoadResult(String identifier, int errCode, String errMsg, String url);
}
