package com.tencent.tmes.https;

import android.content.Context;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HttpContext;

/**
 * 同步执行请求的 HttpClient
 * 
 */
public class SyncHttpClient extends AsyncHttpClient {

    /**
     * Creates new SyncHttpClient using default config and HTTP port 80 and
     * HTTPS port 443
     */
    public SyncHttpClient() {
        // Passes false for fixNoHttpResponseException and uses the standard ports 80 and 443.
        super(false, 80, 443);
    }

    /**
     * Creates new SyncHttpClient using default config, given HTTP port and
     * HTTPS port 443
     * 
     * @param httpPort HTTP port to be used
     */
    public SyncHttpClient(int httpPort) {
        super(false, httpPort, 443);
    }

    /**
     * Creates new SyncHttpClient using default config and given HTTP port and
     * HTTPS port
     * 
     * @param httpPort HTTP port to be used
     * @param httpsPort HTTPS port to be used
     */
    public SyncHttpClient(int httpPort, int httpsPort) {
        super(false, httpPort, httpsPort);
    }

    /**
     * Creates new SyncHttpClient with using given SchemeRegistry
     * 
     * @param schemeRegistry SchemeRegistry to be used
     */
    public SyncHttpClient(SchemeRegistry schemeRegistry) {
        super(schemeRegistry);
    }

    /**
     * Creates new SyncHttpClient using given params
     * 
     * @param fixNoHttpResponseException flag passed on to AsyncHttpClient
     * @param httpPort HTTP port to be used
     * @param httpsPort HTTPS port to be used
     */
    public SyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        super(fixNoHttpResponseException, httpPort, httpsPort);
    }

    /**
     * 同步的调用HTTP接口
     */
    @Override
    protected RequestHandle sendRequest(final DefaultHttpClient client, final HttpContext httpContext, final HttpUriRequest uriRequest,
            final String contentType, final ResponseHandlerInterface responseHandler, final Context context) {
        // A null contentType adds no Content-Type header.
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }
        // Set before run() so the handler stays in synchronous mode for the whole request.
        responseHandler.setUseSynchronousMode(true);
        // run() executes on the calling thread, so this method blocks until the request completes.
        newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context).run();
        // The request has already finished here; the returned handle wraps no request.
        return new RequestHandle(null);
    }

}
