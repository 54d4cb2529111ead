/*
 * Tests TMESDownloader against an HttpServer on the loopback interface at an ephemeral port, with
 * a fresh temp directory as the download dir for each test. One handler picks the response from
 * the path: /404 and /500 prefixes give that code with no body, /slow sends half of a declared
 * length and blocks on a latch before the rest, and any other path returns BODY. load() starts a
 * download and waitFor() polls while idling the main looper, because callbacks are delivered on
 * the main thread. tearDown opens the latch before stopping the server so no handler thread stays
 * blocked.
 */
package com.tencent.tmes.downloader;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.tencent.tme.tools.MD5;

import java.io.File;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The downloader as the SDK starts it: init, then loads over HTTP from a loopback server. */
@RunWith(RobolectricTestRunner.class)
public class TMESDownloaderTest {
    private static final byte[] BODY = "bundle bytes".getBytes(StandardCharsets.UTF_8);
    /**
     * Stays closed so a /slow response stalls mid-body until a test counts it down.
     */
    private final CountDownLatch slowRelease = new CountDownLatch(1);
    /**
     * Handler threads append each request's Range header; String.valueOf turns a missing header
     * into "null".
     */
    private final List<String> slowRanges = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private File dir;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith("/slow")) {
                slowRanges.add(String.valueOf(exchange.getRequestHeaders().getFirst("Range")));
                // Declares twice BODY's length but writes one copy before waiting, so the client
                // sees an unfinished download.
                exchange.sendResponseHeaders(200, BODY.length * 2L);
                OutputStream out = exchange.getResponseBody();
                out.write(BODY);
                out.flush();
                try {
                    slowRelease.await();
                } catch (InterruptedException ignored) {
                }
                out.write(BODY);
            } else {
                int code = path.startsWith("/404") ? 404 : path.startsWith("/500") ? 500 : 200;
                // A length of -1 tells HttpServer the response has no body.
                exchange.sendResponseHeaders(code, code == 200 ? BODY.length : -1);
                if (code == 200) {
                    exchange.getResponseBody().write(BODY);
                }
            }
            exchange.close();
        });
        // A cached pool lets other requests be answered while a /slow handler waits on the latch.
        server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        dir = Files.createTempDirectory("dl").toFile();
        // The singleton is initialised with the temp dir and 3 and released in tearDown, so each
        // test starts it anew.
        TMESDownloader.getInstance().init(RuntimeEnvironment.getApplication(), dir.getPath(), 3);
    }

    @After
    public void tearDown() {
        slowRelease.countDown();
        TMESDownloader.getInstance().release();
        server.stop(0);
    }

    private List<Object> load(String url) throws InterruptedException {
        return load(url, null);
    }

    private List<Object> load(String url, IResourceLoader loader) throws InterruptedException {
        List<Object> result = new ArrayList<>();
        TMESDownloader.TMESDownloadCallback callback = (code, msg, task) -> {
            // Each callback appends code, message and task, so result holds three entries per
            // call.
            assertTrue(Looper.getMainLooper().isCurrentThread());
            result.add(code);
            result.add(msg);
            result.add(task);
        };
        if (loader != null) {
            loader.loadResourceWithUrl(url, dir.getPath(), callback);
        } else {
            TMESDownloader.getInstance().loadResourceWithUrl(url, dir.getPath(), callback);
        }
        waitFor(result);
        return result;
    }

    private static void waitFor(List<Object> result) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, each idling the main looper so posted callbacks
        // run; on timeout it returns quietly and the caller's get(0) fails.
        for (int i = 0; i < 500 && result.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void downloadsToTheUrlsMd5NameThenHitsTheLocalFile() throws Exception {
        String url = base + "/bundle.zip";
        List<Object> first = load(url);
        assertEquals(0, first.get(0));
        assertEquals("success", first.get(1));
        // The downloaded file is named by the MD5 hex of the URL.
        File file = new File(dir, MD5.getMd5HexStr(url));
        assertArrayEquals(BODY, Files.readAllBytes(file.toPath()));
        assertFalse(((DownloadTask) first.get(2)).isHitLocal);

        // The same URL again finds the file, reports a local hit and gives the file's MD5 in upper
        // case.
        List<Object> second = load(url);
        assertEquals(0, second.get(0));
        assertEquals("local hit", second.get(1));
        DownloadTask task = (DownloadTask) second.get(2);
        assertTrue(task.isHitLocal);
        assertEquals(MD5.bufferToString(MD5.digest(file)).toUpperCase(), task.md5);
    }

    @Test
    public void serverErrorsMapToTheirMessages() throws Exception {
        List<Object> missing = load(base + "/404/x");
        assertEquals(404, missing.get(0));
        assertEquals("资源不存在(404)", missing.get(1));
        List<Object> broken = load(base + "/500/x");
        assertEquals(500, broken.get(0));
        assertEquals("服务器异常(500)", broken.get(1));
        // With the server stopped the connection fails: code -1, while the message carries 0 in
        // parentheses.
        server.stop(0); // no server answers: a failure, not the success code 0
        List<Object> lost = load(base + "/lost");
        assertEquals(-1, lost.get(0));
        assertEquals("未知错误(0)", lost.get(1));
    }

    @Test
    public void aHighPriorityLoadPausesRunningPreloads() throws Exception {
        // A separate PRDownloaderImpl so the preload and the high load go through one instance.
        PRDownloaderImpl loader = new PRDownloaderImpl();
        loader.init(RuntimeEnvironment.getApplication(), dir.getPath(), 3);
        List<Object> preload = new ArrayList<>();
        loader.preloadResourceWithUrls(List.of(base + "/slow"), dir.getPath(), (code, msg, task) -> preload.add(task));
        // 300 ms lets the /slow request start and receive its first half before the high-priority
        // load begins.
        Thread.sleep(300);
        List<Object> high = load(base + "/fast", loader);
        assertEquals(0, high.get(0));
        // The preload has not reported at all: it was paused, not failed.
        assertTrue(preload.isEmpty());
        slowRelease.countDown();
        waitFor(preload);
        assertEquals(1, preload.size());
        // paused, then asked for again once the high load was done, and whole in the end
        assertEquals(2, slowRanges.size());
        // totalBytes equals the declared length, two copies of BODY.
        assertEquals(BODY.length * 2L, ((DownloadTask) preload.get(0)).totalBytes);
    }
}
