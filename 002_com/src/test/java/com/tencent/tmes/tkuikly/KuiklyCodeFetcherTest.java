/*
 * Runs TMESKCodeFetcher and TMESKCodeFetcherLegacy end to end against a loopback server that
 * returns an in-memory zip for any /bundle path and 404 otherwise, counting each request. Each
 * fetcher downloads through HOST_DOWNLOADER, which goes through the TMESDownloader singleton set
 * up in setUp. load() collects each result as a "code path" string until the last one is not code
 * 1. Update events are gathered through NotificationCenter between subscribe and unsubscribe, and
 * outcomes are read from the fetcher's stored keys via KSPUtils and from files under the local and
 * remote directories.
 */
package com.tencent.tmes.tkuikly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;

import com.sun.net.httpserver.HttpServer;
import com.tencent.kuikly.core.render.android.context.KuiklyRenderCoreExecuteMode;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tme.notification.Subscriber;
import com.tencent.tme.tools.MD5;
import com.tencent.tmes.downloader.TMESDownloader;
import com.tencent.tmes.tkuikly.common.TMESConstants;
import com.tencent.tmes.tkuikly.common.TMESKuiklyBundleUpdateEvent;
import com.tencent.tmes.tkuikly.repository.ICodeFetcher;
import com.tencent.tmes.tkuikly.repository.KuiklyBundleCfg;
import com.tencent.tmes.tkuikly.repository.TMESKCodeFetcher;
import com.tencent.tmes.tkuikly.repository.TMESKCodeFetcherLegacy;
import com.tencent.tmes.tkuikly.utils.KSPUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bundle fetchers (v2 and the v1 legacy one) with the host's downloader (as the live activity hands
 * it in) against a loopback server: assets, background and forced updates, the cached remote bundle, result codes.
 */
@RunWith(RobolectricTestRunner.class)
public class KuiklyCodeFetcherTest {
    private static final String PAGE = "GalmeVioPage";
    private HttpServer server;
    private String base;
    private String zipMd5;
    private final AtomicInteger downloads = new AtomicInteger();
    private final List<Object> updates = new CopyOnWriteArrayList<>();
    private final Subscriber<TMESKuiklyBundleUpdateEvent> updateListener = updates::add;
    private Context context;
    private File local;
    private File remote;

    @Before
    public void setUp() throws Exception {
        // Routes Android log output to stdout so the fetchers' logs show in the test output.
        org.robolectric.shadows.ShadowLog.stream = System.out;
        context = RuntimeEnvironment.getApplication();
        // The assets bundle is expected under local, a downloaded one under remote in a folder
        // named by the zip's MD5.
        local = new File(context.getFilesDir(), "TMES/kuikly/local");
        remote = new File(context.getFilesDir(), "TMES/kuikly/remote");
        // The assets MD5 the fetcher compares configs against; test configs reuse it, in lower
        // case too, to mean the assets bundle.
        TMESConstants.ASSETS_KUIKLY_BUNDLE_MD5 = "687DF778A638F17B6EAC64AAF1CAE5FE";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Built in memory so its MD5 is known in advance: remoteApk() and the config strings use
        // it.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry(PAGE + ".apk"));
            zip.write("remote bundle".getBytes(StandardCharsets.UTF_8));
            zip.putNextEntry(new ZipEntry("assets/common/Config.json"));
            zip.write("{\"ClientNum\":\"0400\"}".getBytes(StandardCharsets.UTF_8));
        }
        byte[] zip = bytes.toByteArray();
        // Upper-case hex, the form the remote folder name takes.
        zipMd5 = MD5.bufferToString(java.security.MessageDigest.getInstance("MD5").digest(zip)).toUpperCase();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Counts every request, 404s included, so tests can assert no download happened.
            downloads.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().startsWith("/bundle");
            exchange.sendResponseHeaders(found ? 200 : 404, found ? zip.length : -1);
            if (found) {
                exchange.getResponseBody().write(zip);
            }
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        TMESDownloader.getInstance().init(context, new File(context.getCacheDir(), "dl").getPath(), 3);
        NotificationCenter.defaultCenter().subscriber(TMESKuiklyBundleUpdateEvent.class, updateListener);
    }

    @After
    public void tearDown() {
        NotificationCenter.defaultCenter().unsubscribe(TMESKuiklyBundleUpdateEvent.class, updateListener);
        TMESDownloader.getInstance().release();
        server.stop(0);
    }

    /** The live activity's downloader: TMESDownloader's result copied into the fetcher's task. */
    private static final ICodeFetcher.HttpDownloader HOST_DOWNLOADER = (url, callback) ->
            TMESDownloader.getInstance().loadResourceWithUrl(url, null, (code, msg, task) -> {
                // The fetcher always gets a DownloadTask: with a null task it stays empty and only
                // code and message are passed on.
                ICodeFetcher.DownloadTask result = new ICodeFetcher.DownloadTask();
                if (task != null) {
                    result.setTaskFilePath(task.filePath);
                    result.setTaskMd5(task.md5);
                    // The state is passed on as its enum name.
                    result.setTaskState(task.state.name());
                }
                callback.onResult(code, msg, result);
            });

    private static void await(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // Each round idles the main looper so posted callbacks run, then sleeps 20 ms for
            // download threads.
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(20);
        }
    }

    private ICodeFetcher fetcher(boolean legacy, String config) {
        ICodeFetcher fetcher = legacy ? new TMESKCodeFetcherLegacy(context) : new TMESKCodeFetcher(context);
        fetcher.setHttpDownloader(HOST_DOWNLOADER);
        if (config != null) {
            // With no config the fetcher has no remote bundle to consider and serves the assets.
            fetcher.setConfig(new KuiklyBundleCfg(config));
        }
        return fetcher;
    }

    /**
     * force 1 sets is_force, the mode in which the first answer is pending (code 1) and the final
     * one follows the download.
     */
    private String config(String path, String md5, int force) {
        return "{\"android\":{\"url\":\"" + base + path + "\",\"md5\":\"" + md5 + "\",\"sdk_version\":\"4\",\"is_force\":"
                + force + "},\"kuikly_bundle_delete_switch\":true}";
    }

    /** Each result as "code path" until a final (not pending) one. */
    private static List<String> load(ICodeFetcher fetcher) {
        List<String> results = new CopyOnWriteArrayList<>();
        fetcher.loadKuiklyCodeDir(KuiklyRenderCoreExecuteMode.DEX, PAGE, (code, apk, assets) ->
                results.add(code + " " + apk));
        // Stops at the first result whose code is not 1; a pending answer alone keeps it waiting.
        await("fetch result", () -> !results.isEmpty() && !results.get(results.size() - 1).startsWith("1 "));
        return results;
    }

    private String localApk() {
        return new File(local, PAGE + ".apk").getPath();
    }

    private String remoteApk() {
        return new File(new File(remote, zipMd5), PAGE + ".apk").getPath();
    }

    @Test
    public void withoutAConfigThePageOpensFromTheAssetsBundle() {
        assertEquals(List.of("0 " + localApk()), load(fetcher(false, null)));
        assertEquals(local.getPath(), KSPUtils.getString(context, ICodeFetcher.KEY_LATEST_ROOT_DIR));
        assertEquals("687DF778A638F17B6EAC64AAF1CAE5FE", KSPUtils.getString(context, ICodeFetcher.KEY_ASSETS_MD5));
        // Even with no config an update event is published.
        assertFalse(updates.isEmpty());
        assertEquals(0, downloads.get());
    }

    @Test
    public void aConfigWithTheAssetsMd5UsesTheAssetsWithoutDownloading() {
        // The assets MD5 in lower case: it still matches, so no request is made.
        assertEquals(List.of("0 " + localApk()), load(fetcher(false, config("/bundle-a.zip", "687df778a638f17b6eac64aaf1cae5fe", 0))));
        assertEquals(0, downloads.get());
    }

    @Test
    public void aBackgroundUpdateServesTheAssetsNowAndTheDownloadedBundleNextTime() {
        String cfg = config("/bundle-b.zip", zipMd5, 0);
        assertEquals(List.of("0 " + localApk()), load(fetcher(false, cfg)));
        // The first load answers with the assets at once; the background download is done when
        // KEY_NEXT_PATH points at the remote folder.
        await("background download", () -> remoteApk().equals(
                KSPUtils.getString(context, ICodeFetcher.KEY_NEXT_PATH) + "/" + PAGE + ".apk"));
        assertEquals(1, downloads.get());
        // the next start (a new fetcher) uses the cached remote bundle
        assertEquals(List.of("0 " + remoteApk()), load(fetcher(false, cfg)));
        assertEquals(new File(remote, zipMd5).getPath(), KSPUtils.getString(context, ICodeFetcher.KEY_LATEST_ROOT_DIR));
    }

    @Test
    public void aForcedUpdateAnswersPendingThenTheDownloadsResult() {
        // Forced: pending first, then the remote apk once download and MD5 check pass.
        assertEquals(List.of("1 ", "0 " + remoteApk()), load(fetcher(false, config("/bundle-c.zip", zipMd5, 1))));
        // The download succeeds but its MD5 differs from the config's: -8.
        assertEquals(List.of("1 ", "-8 "), load(fetcher(false, config("/bundle-d.zip", "00000000000000000000000000000000", 1))));
        // /gone.zip gets a 404, giving -7.
        assertEquals(List.of("1 ", "-7 "), load(fetcher(false, config("/gone.zip", zipMd5.substring(1) + "0", 1))));
        assertEquals("download fail", ICodeFetcher.Companion.getErrMsgByCode(-7));
        assertEquals("md5Check failed", ICodeFetcher.Companion.getErrMsgByCode(-8));
    }

    @Test
    public void theLocalDebugSwitchWithoutItsZipGivesNotFound() {
        // commit() writes synchronously so the flag is set before the fetcher reads it; the file
        // is cleared afterwards so later tests run without it.
        context.getSharedPreferences("demo_live_file", Context.MODE_PRIVATE).edit().putBoolean("kuikly_local_debug", true).commit();
        assertEquals(List.of("-1 "), load(fetcher(false, null)));
        context.getSharedPreferences("demo_live_file", Context.MODE_PRIVATE).edit().clear().commit();
    }

    @Test
    public void theLegacyFetcherServesTheAssetsAndUpdatesInTheBackground() {
        String cfg = config("/bundle-e.zip", zipMd5, 0);
        assertEquals(List.of("0 " + localApk()), load(fetcher(true, cfg)));
        // The legacy fetcher's background download is followed by the file appearing on disk.
        await("legacy background download", () -> new File(remoteApk()).exists());
        // At least one request, allowing for more than one.
        assertTrue(downloads.get() >= 1);
        assertEquals(List.of("0 " + remoteApk()), load(fetcher(true, cfg)));
    }
}
