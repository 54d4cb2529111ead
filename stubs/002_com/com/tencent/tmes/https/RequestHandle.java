package com.tencent.tmes.https;

/** Stand-in for the renamed open-source async HTTP client's request handle (not served in this package). */
public class RequestHandle {
    private final AsyncHttpRequest request;

    public RequestHandle(AsyncHttpRequest request) {
        this.request = request;
    }

    /** True when the request has run to its end (a handle that wraps no request counts as finished). */
    public boolean isFinished() {
        return request == null || request.isFinished();
    }
}
