/*
 * Two independent checks of the HTTP helpers, neither needing Android. The first serves a path
 * echo from a loopback HttpServer, calls SyncHttpClient.get with an anonymous
 * ResponseHandlerInterface and checks the order of what the handler saw: the synchronous-mode flag
 * first, then the response on the test's own thread. The second sends a SerializableCookie through
 * Java serialisation and compares each field of the cookie read back.
 */
package com.tencent.tmes.https;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.cookie.BasicClientCookie;
import org.apache.http.util.EntityUtils;
import org.junit.Test;

/** The synchronous client runs a request on the caller's thread; a cookie survives serialisation. */
public class SyncHttpClientTest {
    @Test
    public void aRequestRunsOnTheCallingThread() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = ("got " + exchange.getRequestURI().getPath()).getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        List<Object> seen = new ArrayList<>();
        try {
            // The path /ping comes back in the body as "got /ping".
            new SyncHttpClient().get(null, "http://127.0.0.1:" + server.getAddress().getPort() + "/ping",
                    new ResponseHandlerInterface() {
                        @Override
                        public void setUseSynchronousMode(boolean useSynchronousMode) {
                            // Recorded first, so the list's head shows the client set the handler
                            // to synchronous mode before any response arrived.
                            seen.add(useSynchronousMode);
                        }

                        @Override
                        public void sendResponseMessage(HttpResponse response) throws java.io.IOException {
                            // Compared in the assertion with the test's own thread, proving the
                            // response is handled on the calling thread.
                            seen.add(Thread.currentThread());
                            seen.add(response.getStatusLine().getStatusCode());
                            seen.add(EntityUtils.toString(response.getEntity()));
                        }

                        @Override
                        public void sendFailureMessage(Throwable error) {
                            // An error lands in the list and makes the equality check fail with
                            // the exception shown.
                            seen.add(error);
                        }
                    });
        } finally {
            server.stop(0);
        }
        assertEquals(List.of(true, Thread.currentThread(), 200, "got /ping"), seen);
    }

    @Test
    public void aCookieKeepsItsEightFieldsThroughSerialisation() throws Exception {
        BasicClientCookie cookie = new BasicClientCookie("sid", "42");
        cookie.setComment("session");
        cookie.setDomain("example.test");
        // A fixed millisecond timestamp; Date equality below compares milliseconds.
        cookie.setExpiryDate(new Date(1_700_000_000_000L));
        cookie.setPath("/live");
        cookie.setVersion(1);
        cookie.setSecure(true);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(new SerializableCookie(cookie));
        }
        // The wrapper is read back from the bytes and its cookie taken out for comparison.
        Cookie back = ((SerializableCookie) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()))
                .readObject()).getCookie();
        // Eight getters in one list, so a lost field shows as a mismatch at its position.
        assertEquals(List.of("sid", "42", "session", "example.test", new Date(1_700_000_000_000L), "/live", 1, true),
                List.of(back.getName(), back.getValue(), back.getComment(), back.getDomain(), back.getExpiryDate(),
                        back.getPath(), back.getVersion(), back.isSecure()));
    }
}
