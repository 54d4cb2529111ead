package com.tencent.tmes.https;

import android.content.Context;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeLayeredSocketFactory;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.impl.conn.SchemeRegistryFactory;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HttpContext;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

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
        // fixNoHttpResponseException is ignored here; in the library it picks the https socket
        // factory, and a port below 1 becomes 80 or 443 before the registry is built. This stub
        // passes both ports on unchanged.
        this(defaultSchemeRegistry(httpPort, httpsPort));
    }

    public AsyncHttpClient(SchemeRegistry schemeRegistry) {
        httpClient = new DefaultHttpClient(new PoolingClientConnectionManager(schemeRegistry));
    }

    private static SchemeRegistry defaultSchemeRegistry(int httpPort, int httpsPort) {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", httpPort, PlainSocketFactory.getSocketFactory()));
        registry.register(new Scheme("https", httpsPort, new LazySslSocketFactory()));
        return registry;
    }

    /** HttpClient's TLS sockets, made at the first https request, so that a plain client sets up no TLS. */
    private static class LazySslSocketFactory implements SchemeLayeredSocketFactory {
        private SchemeLayeredSocketFactory ssl;

        private synchronized SchemeLayeredSocketFactory ssl() {
            if (ssl == null) {
                ssl = (SchemeLayeredSocketFactory) SchemeRegistryFactory.createDefault().get("https").getSchemeSocketFactory();
            }
            return ssl;
        }

        @Override
        public Socket createLayeredSocket(Socket socket, String target, int port, HttpParams params) throws IOException {
            return ssl().createLayeredSocket(socket, target, port, params);
        }

        @Override
        public Socket createSocket(HttpParams params) throws IOException {
            return ssl().createSocket(params);
        }

        @Override
        public Socket connectSocket(Socket socket, InetSocketAddress remote, InetSocketAddress local, HttpParams params)
                throws IOException {
            return ssl().connectSocket(socket, remote, local, params);
        }

        @Override
        public boolean isSecure(Socket socket) {
            return ssl().isSecure(socket);
        }
    }

    public RequestHandle get(Context context, String url, ResponseHandlerInterface responseHandler) {
        return sendRequest(httpClient, httpContext, new HttpGet(url), null, responseHandler, context);
    }

    protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
                                        String contentType, ResponseHandlerInterface responseHandler, Context context) {
        // The library throws IllegalArgumentException for a null response handler. This stub does
        // not check, so a null handler fails only later, on the pool thread.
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
