package com.tencent.tmes.https;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Stand-in for the renamed open-source async HTTP client (not served in this package): Apache
 * HttpClient 4.5 underneath, requests run on a thread pool unless a subclass runs them in place.
 * Called members only.
 */
@SuppressWarnings("deprecation")
public class AsyncHttpClient {
    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext = new BasicHttpContext();
    private final ExecutorService threadPool = Executors.newCachedThreadPool();

    public AsyncHttpClient(boolean fixNoHttpResponseException, int httpPort, int httpsPort) {
        this(defaultSchemeRegistry(httpPort, httpsPort));
    }

    public AsyncHttpClient(SchemeRegistry schemeRegistry) {
        httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(schemeRegistry));
    }

    private static SchemeRegistry defaultSchemeRegistry(int httpPort, int httpsPort) {
        SchemeRegistry registry = SchemeRegistryFactory.createDefault();
        registry.register(new Scheme("http", httpPort, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", httpsPort, registry.get("https").getSchemeSocketFactory()));
        return registry;
    }

    public RequestHandle get(Context context, String url, ResponseHandlerInterface responseHandler) {
        return sendRequest(httpClient, httpContext, new HttpGet(url), null, responseHandler, context);
    }

    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        if (contentType != null) {
            uriRequest.addHeader("Content-Type", contentType);
        }
        AsyncHttpRequest request = newAsyncHttpRequest(client, httpContext, uriRequest, contentType, responseHandler, context);
        threadPool.submit(request);
        return new RequestHandle(request);
    }

    protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                                   String contentType, ResponseHandlerInterface responseHandler, Context context) {
        return new AsyncHttpRequest(client, httpContext, uriRequest, responseHandler);
    }
}
