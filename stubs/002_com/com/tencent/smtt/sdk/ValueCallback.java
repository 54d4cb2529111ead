/*
 * Stand-in for the maker's X5 web SDK (not served): an asynchronous answer.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> {
    void onReceiveValue(T value);
}
