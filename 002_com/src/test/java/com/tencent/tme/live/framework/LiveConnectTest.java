package com.tencent.tme.live.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.tme.biz.network.ConnServerProcess;
import com.tencent.tme.biz.network.util.LiteTicketPref;
import com.tencent.tme.live.framework.common.ComponentInitializer;
import com.tencent.tme.live.framework.common.Globals;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.notification.TopicSubscriber;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The long connection started as the live page starts it (NetAdapter.initMinaConnect), with no
 * cached tickets: the HTTP auth token comes from the live service's stand-in server, then the socket connects
 * to the long-connection stand-in, logs in with that token and connLogin is published.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveConnectTest {
    @ClassRule
    public static final ExternalResource SERVER = LiveSession.serverRule();

    @Test
    public void connectsAndLogsInWithTheTokenFromTheHttpsServer() throws Exception {
        try (ConnServerProcess conn = ConnServerProcess.start(LiveSession.LTOKEN, 90000)) {
            LiveSession.start();
            ComponentInitializer.initPB();
            Globals.getGlobalConfigSafe().getSDKConfigs().parse(new JSONObject("{\"data\":{\"config_key\":{}}}"));
            List<String> events = new CopyOnWriteArrayList<>();
            TopicSubscriber<Object> login = (topic, data) -> events.add(topic);
            NotifyEvent.add(NotifyEvent.EVENT_CONN_LOGIN, login);

            NetAdapter.getInstance().initMinaConnect();
            LiveSession.line(LiveSession.server, "live-server token ");
            LiveSession.line(conn, "conn-server login openid=o1 room= result=0");
            LiveSession.await(() -> events.contains("connLogin"));
            assertTrue(NetAdapter.getInstance().hasLoginSuccess());
            assertEquals(LiveSession.LTOKEN, LiteTicketPref.getTMESLToken());

            NetAdapter.getInstance().releaseLongChain();
            LiveSession.line(conn, "conn-server logout openid=o1");
            // the connection is released 50 ms after the logout (MinaManager.unInit)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            NotifyEvent.remove(NotifyEvent.EVENT_CONN_LOGIN, login);
        }
    }
}
