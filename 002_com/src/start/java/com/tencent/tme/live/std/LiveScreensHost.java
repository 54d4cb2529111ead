package com.tencent.tme.live.std;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;


import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewDelegator;
import com.tencent.tme.biz.network.ConnServerProcess;
import com.tencent.tme.live.framework.net.LiveServerProcess;
import com.tencent.tme.live.player.playerview.ui.LivePlayerHost;
import com.tencent.tme.live.std.api.SDKProcessService;
import com.tencent.tme.notification.NotificationCenter;
import com.tencent.tme.notification.Subscriber;
import com.tencent.tmes.tkuikly.common.TMESKuiklyCloseCallback;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;

/**
 * Start helper of the live SDK screens. serve() runs the live service's stand-in (stubs/server/LiveServer.java
 * with the screens' routes, LiveApiRoutes) on the answers file the run gives, each "VIDEO" in it replaced by the
 * run's video file and each "LIVE_HOST" by the server's host, with the long connection's stand-in (stubs/server/ConnServer.java, the ticket the first
 * issues), on a device on Wi-Fi, and points the SDK at it (the GM settings httpHost/reportHost of the player's openid); it also does the system's part
 * of binding SDKProcessService: the service is looked up in the manifest, created, and its binder answers
 * bindService. answer() changes one answer of the running server (e.g. the pop-up TV's config), file() names a file that
 * it serves (e.g. a page bundle). pageCall() makes the newest page shown by the page host call the host's bridge, as the
 * renderer hands a page's call on; log() prints what the program logged under some tags.
 */
public final class LiveScreensHost {
    private static LiveServerProcess server;
    private static ConnServerProcess conn;
    private static int logged;
    /** The host's listener of a page's close callback (published when the page host closes a page). */
    private static final Subscriber<TMESKuiklyCloseCallback> CLOSED = closed ->
            System.out.println("page: close callback " + closed.callbackId + " pageCloseEvent=" + closed.pageCloseEvent);

    private LiveScreensHost() {
    }

    public static String serve(String answers, String video, String openid) throws Exception {
        File base = new File(System.getProperty("basedir", "."));
        String text = new String(Files.readAllBytes(new File(base, answers).toPath()), StandardCharsets.UTF_8)
                .replace("VIDEO", new File(base, video).getAbsolutePath());
        File given = new File(base, "target/live-screens-answers.json");
        Files.write(given.toPath(), text.getBytes(StandardCharsets.UTF_8));
        if (server == null) {
            server = LiveServerProcess.start("ltoken", "--routes", "LiveApiRoutes", "--answers", given.getAbsolutePath());
        }
        // the config's env_info names this server: with it the SDK keeps the GM hosts below (without, it clears them)
        Files.write(given.toPath(), text.replace("LIVE_HOST", server.host()).getBytes(StandardCharsets.UTF_8));
        if (conn == null) {
            conn = ConnServerProcess.start("ltoken", 5000);
        }
        // the danmaku view asks for every frame: frames come as the run's time goes on, not at once
        ShadowChoreographer.setPaused(true);
        Application app = RuntimeEnvironment.getApplication();
        LivePlayerHost.network("wifi");
        app.getSharedPreferences("tmes_gm_cfg", Context.MODE_MULTI_PROCESS).edit()
                .putString("httpHost_" + openid, server.host()).putString("reportHost_" + openid, server.host()).commit();
        Intent intent = new Intent(app, SDKProcessService.class);
        System.out.println("live: manifest service " + app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        SDKProcessService service = Robolectric.buildService(SDKProcessService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDKProcessService.class),
                service.onBind(intent));
        return server.host();
    }

    /** Stops both stand-ins (at a test class's end), so that the long connection's ports are free for the next. */
    public static void stop() throws Exception {
        if (conn != null) {
            conn.close();
            conn = null;
        }
        if (server != null) {
            server.close();
            server = null;
        }
    }

    /** Sends a push of the long connection's stand-in (see ConnServer.java), e.g. "chat room-1 o2 Fan hello". */
    public static void push(String command) throws Exception {
        conn.send(command);
    }

    /** Sets the server's answer of PATH, each "LIVE_HOST" in it replaced by the server's host. */
    public static void answer(String path, String json) throws Exception {
        server.send("answer " + path + " " + json.replace("LIVE_HOST", server.host()));
        server.awaitLine("live-server answer set " + path, 10_000);
    }

    /** The server answers a GET of /files/NAME with the file at PATH (relative to the module); returns its URL. */
    public static String file(String name, String path) throws Exception {
        server.send("file " + name + " " + new File(System.getProperty("basedir", "."), path).getAbsolutePath());
        server.awaitLine("live-server file set " + name, 10_000);
        return "https://" + server.host() + "/files/" + name;
    }

    /** Prints the lines that the program logged under these tags (comma-separated) since the last call. */
    public static void log(String tags) {
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (ShadowLog.LogItem item : items.subList(Math.min(logged, items.size()), items.size())) {
            if (Arrays.asList(tags.split(",")).contains(item.tag)) {
                System.out.println("log " + item.tag + ": " + item.msg);
            }
        }
        logged = items.size();
    }

    /**
     * The newest attached page (the render stand-in's record) calls TMESKRBridgeModule's METHOD with the JSON, each
     * "PAGE_ID" in it replaced by the page's own pageInstanceId; prints the pages attached, the callback the page gets
     * and the close callback that the page host publishes.
     */
    public static Object pageCall(String method, String json) {
        NotificationCenter.defaultCenter().subscriber(TMESKuiklyCloseCallback.class, CLOSED);
        List<KuiklyRenderViewDelegator> pages = KuiklyRenderViewDelegator.attached();
        KuiklyRenderViewDelegator page = pages.get(pages.size() - 1);
        String params = json.replace("PAGE_ID", String.valueOf(page.getPageData().get("pageInstanceId")));
        System.out.print("page: attached");
        pages.forEach(p -> System.out.print(" " + p.getPageName()));
        System.out.println("\npage: " + page.getPageName() + " calls " + method + " " + params);
        return page.callModule("TMESKRBridgeModule", method, params, result -> {
            System.out.println("page: " + page.getPageName() + " callback " + result);
            return kotlin.Unit.INSTANCE;
        });
    }
}
