package com.tencent.tmes.https;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * Stand-in for the renamed open-source async HTTP client's request (not served in this package):
 * runs one request with Apache HttpClient and hands the response or the failure to the handler.
 */
public class AsyncHttpRequest implements Runnable {
    private final DefaultHttpClient client;
    private final HttpContext context;
    private final HttpUriRequest request;
    private final ResponseHandlerInterface responseHandler;
    private volatile boolean finished;

    public AsyncHttpRequest(DefaultHttpClient client, HttpContext context, HttpUriRequest request,
                            ResponseHandlerInterface responseHandler) {
        this.client = client;
        this.context = context;
        this.request = request;
        this.responseHandler = responseHandler;
    }

    @Override
    public void run() {
        try {
            responseHandler.sendResponseMessage(client.execute(request, context));
        } catch (Exception e) {
            responseHandler.sendFailureMessage(e);
        } finally {
            finished = true;
        }
    }

    public boolean isFinished() {
        return finished;
    }
}
