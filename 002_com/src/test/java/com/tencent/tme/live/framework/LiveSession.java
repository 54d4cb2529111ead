package com.tencent.tme.live.framework;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.https.AbsTMESHttpProxy;
import com.tencent.tme.live.framework.common.GameBean;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.net.LiveServerProcess;
import com.tencent.tme.live.framework.view.gm.GMConfigs;
import com.tencent.tme.live.std.common.Initialization;

import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import start.ServerProcess;

/**
 * The live SDK's start as the host makes it (Globals.setApplicationContext, the launch data, then the network
 * settings set by Initialization.initNetConfig), with the GM host overrides that the SDK config reader
 * reads pointing at the live service's stand-in server.
 */
final class LiveSession {
    static final String LAUNCH = "{\"appid\":\"1106\",\"openid\":\"o1\",\"nickName\":\""
            + Base64.encodeToString("Ann".getBytes(), Base64.NO_WRAP) + "\",\"gameUid\":\"u1\",\"area\":\"1\","
            + "\"partition\":\"2\",\"accountType\":\"qq\",\"gameVersion\":\"1.2.3\",\"loginKit\":\"kit\","
            + "\"platid\":\"1\",\"msdkUrlParams\":\"openid=o1&token=t1\",\"extra\":\"{\\\"regionid\\\":\\\"86\\\"}\"}";

    /** The long-connection ticket the server hands out. */
    static final String LTOKEN = "lt-1";
    /** When the last log upload was seen (the uploader takes one per 10 s). */
    private static long lastUpload;
    /** The live service's stand-in server of the running test class (see {@link #serverRule}). */
    static LiveServerProcess server;

    private LiveSession() {
    }

    /** A class rule that runs the live service's stand-in server around a test class. */
    static ExternalResource serverRule() {
        return new ExternalResource() {
            @Override
            protected void before() throws Throwable {
                server = LiveServerProcess.start(LTOKEN);
            }

            @Override
            protected void after() {
                try {
                    server.close();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        };
    }

    static void start() {
        Context app = RuntimeEnvironment.getApplication();
        Globals.setApplicationContext(app);
        GameBean bean = GameBean.parseGameData(null, LAUNCH);
        Globals.setGameBean(bean);
        // the GM values are kept per player (openid)
        Configs.openid = bean.openid;
        GMConfigs.setValue(app, "httpHost", server.host());
        GMConfigs.setValue(app, "reportHost", server.host());
        GMConfigs.setValue(app, "connHost", "127.0.0.1");
        // a new install: no auth helper or tickets left from another test
        AbsTMESHttpProxy.setTMESHttpAuthHelper(null);
        Initialization.initNetConfig(app, bean);
        AbsTMESHttpProxy.getTMESHttpAuthHelper().clearAuthInfo();
    }

    /** Runs the main looper until the condition holds (15 s at most). */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The server's next line that starts with the prefix (15 s at most), running the main looper meanwhile. */
    static String line(ServerProcess server, String prefix) throws InterruptedException {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            String line = server.awaitLine(prefix, 20);
            if (line != null) {
                return line;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull("no server line " + prefix, null);
        return null;
    }

    /** Waits until the log uploader takes a new upload (one per 10 s). */
    static void awaitUploadWindow() throws InterruptedException {
        long wait = lastUpload + 10_200 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
    }

    /** Marks that an upload was seen at the server (so the uploader took it before now). */
    static void uploadSeen() {
        lastUpload = System.currentTimeMillis();
    }
}
