package com.tencent.tmes.common;

import java.util.Map;

/** Stand-in for the maker's HTTP client library (not served): the answer of one POST. */
public interface TMESHttpCallback {
    void onResponse(int statusCode, Map<String, String> headers, byte[] body, Throwable throwable);
}
