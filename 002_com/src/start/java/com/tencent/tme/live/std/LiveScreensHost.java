package com.tencent.tme.live.std;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.tencent.tme.live.framework.net.LiveServerProcess;
import com.tencent.tme.live.std.api.SDKProcessService;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Start helper of the live SDK screens (L3). serve() runs the live service's stand-in (stubs/server/LiveServer.java
 * with the screens' routes, LiveApiRoutes) on the answers file the run gives, each "VIDEO" in it replaced by the
 * run's video file, and points the SDK at it (the GM settings httpHost/reportHost); it also does the system's part
 * of binding SDKProcessService: the service is looked up in the manifest, created, and its binder answers
 * bindService. answer() changes one answer of the running server (e.g. the pop-up TV's config).
 */
public final class LiveScreensHost {
    private static LiveServerProcess server;

    private LiveScreensHost() {
    }

    public static String serve(String answers, String video) throws Exception {
        File base = new File(System.getProperty("basedir", "."));
        String text = new String(Files.readAllBytes(new File(base, answers).toPath()), StandardCharsets.UTF_8)
                .replace("VIDEO", new File(base, video).getAbsolutePath());
        File given = new File(base, "target/live-screens-answers.json");
        Files.write(given.toPath(), text.getBytes(StandardCharsets.UTF_8));
        server = LiveServerProcess.start("ltoken", "--routes", "LiveApiRoutes", "--answers", given.getAbsolutePath());
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("tmes_gm_cfg", Context.MODE_MULTI_PROCESS).edit()
                .putString("httpHost", server.host()).putString("reportHost", server.host()).commit();
        Intent intent = new Intent(app, SDKProcessService.class);
        System.out.println("live: manifest service " + app.getPackageManager().resolveService(intent, 0).serviceInfo.name);
        SDKProcessService service = Robolectric.buildService(SDKProcessService.class, intent).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, SDKProcessService.class),
                service.onBind(intent));
        return server.host();
    }

    public static void answer(String path, String json) throws Exception {
        server.send("answer " + path + " " + json);
        server.awaitLine("live-server answer set " + path, 10_000);
    }
}
