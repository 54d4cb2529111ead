package com.tencent.tmes.common;

import android.content.Context;

/** Stand-in for the maker's HTTP client library (not served): an asynchronous POST. */
public interface ITMESHttpClient {
    void post(Context context, String url, byte[] body, TMESHttpCallback callback);
}
