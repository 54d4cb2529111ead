/*
 * Gives a client that POSTs each body (empty when null) on a new thread with 10-second timeouts
 * and calls back once with the status, each header's first value and the body, or with the
 * exception.
 */
package com.tencent.tmes.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the maker's HTTP client library (not served): an HttpURLConnection client that POSTs the body
 * on its own thread and answers with the status, the headers and the body (or the exception).
 */
public class ReflectFactory {
    public static ITMESHttpClient getHttpClient() {
        return (context, url, body, callback) -> new Thread(() -> {
            int status = -1;
            Map<String, String> headers = new HashMap<>();
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(body == null ? new byte[0] : body);
                }
                status = conn.getResponseCode();
                for (Map.Entry<String, List<String>> e : conn.getHeaderFields().entrySet()) {
                    if (e.getKey() != null && !e.getValue().isEmpty()) {
                        headers.put(e.getKey(), e.getValue().get(0));
                    }
                }
                InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
                ByteArrayOutputStream data = new ByteArrayOutputStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        stream.transferTo(data);
                    }
                }
                callback.onResponse(status, headers, data.toByteArray(), null);
            } catch (Exception e) {
                callback.onResponse(status, headers, null, e);
            }
        }, "tmes-http").start();
    }
}
