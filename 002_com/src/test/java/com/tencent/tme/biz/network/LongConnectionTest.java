/*
 * Runs the long-connection client, MinaManager and RoomConnectControl, against a ConnServerProcess
 * on 127.0.0.1. The server logs one line per event and takes text commands to push messages, ask
 * for a relogin or close the socket. Each test sets the static Configs, the pbstd builders and an
 * auth helper that never yields a token, then saves cached tickets so that login runs on them.
 * Progress is observed from both sides: the server's lines through line(), and the client's
 * listener callbacks and connLogin topic through events and pushes, with the main looper idled so
 * posted client work runs. tearDown unInits a logged-in manager so the next test starts from a new
 * connection.
 */
package com.tencent.tme.biz.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.protocol.tmes.broadcast.OperationMsg.OperationMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomInfoMsg;
import com.tencent.protocol.tmes.broadcast.RoomInfoMsg.RoomUserNumMsg;
import com.tencent.protocol.tmes.broadcast.RoomchatMsg.RoomchatMsg;
import com.tencent.tme.biz.network.https.AbsTMESHttpAuthHelper;
import com.tencent.tme.biz.network.https.AbsTMESHttpProxy;
import com.tencent.tme.biz.network.interfaces.NetConnectListener;
import com.tencent.tme.biz.network.interfaces.NetNotifyListener;
import com.tencent.tme.biz.network.util.LiteTicketPref;
import com.tencent.tme.biz.network.util.NetNotifyEvent;
import com.tencent.tme.notification.TopicSubscriber;
import com.tencent.tmes.biz.pbstd.TMESCommandDef;
import com.tencent.tmes.biz.pbstd.TMESPb3RequestBodyBuilder;
import com.tencent.tmes.biz.pbstd.TMESPb3ResponseBeanBuilder;
import com.tencent.tmes.net.bean.ExpressMsgBean;
import com.tencent.tmes.net.util.AbsCommandDef;
import com.tencent.tmes.net.util.AbsRequestBodyBuilder;
import com.tencent.tmes.net.util.AbsResponseBeanBuilder;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/**
 * The long connection against the stand-in server on loopback, started as the live page starts it
 * (NetAdapter.initMinaConnect: MinaManager.init with the notify and connect listeners), with the pbstd
 * builders that ComponentInitializer.initPB loads and the tickets cached by an earlier auth.
 */
@RunWith(RobolectricTestRunner.class)
public class LongConnectionTest {
    /**
     * The same token is handed to the server at start and saved as the cached ticket in setUp.
     */
    private static final String LTOKEN = "lt-1";
    /**
     * One server process serves the whole class: it is started before the first test and closed
     * after the last.
     */
    private static ConnServerProcess server;

    /**
     * Listener callbacks add to this list while the test loop reads it; the copy-on-write list
     * needs no locking for that.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final List<ExpressMsgBean> pushes = new CopyOnWriteArrayList<>();
    /**
     * Records each topic published on the connLogin event; connect() waits for this entry.
     */
    private final TopicSubscriber<Object> connLogin = (topic, data) -> events.add("published " + topic);

    /**
     * Each stage is recorded as a short tag, so tests can assert the exact order of stages.
     */
    private final NetConnectListener connectListener = new NetConnectListener() {
        @Override
        public void onConnSuccess(long startConnectTime, long timeSpent) {
            events.add("conn");
        }

        @Override
        public void onAuthSuccess(String info, long timeSpent) {
            events.add("auth");
        }

        @Override
        public void onLoginSuccess(String info, long timeSpent) {
            events.add("login");
        }

        @Override
        public void onHelloSuccess(String info) {
            events.add("hello");
        }

        @Override
        public void onFail(int reason, String debugInfo) {
            events.add("fail " + reason + " " + debugInfo);
        }
    };

    private final NetNotifyListener notifyListener = new NetNotifyListener() {
        @Override
        public void handleNetNotify(ExpressMsgBean msg) {
            // Every push handed to the notify listener is kept whole; tests parse its content
            // later.
            pushes.add(msg);
        }

        @Override
        public void release() {
            events.add("notify released");
        }
    };

    @BeforeClass
    public static void startServer() throws Exception {
        // The second argument matches the 1000 ms hello interval that entersHellosAndExitsTheRoom
        // expects after the first hello answer.
        server = ConnServerProcess.start(LTOKEN, 1000);
    }

    @AfterClass
    public static void stopServer() throws Exception {
        server.close();
    }

    @Before
    public void setUp() {
        Configs.context = RuntimeEnvironment.getApplication();
        Configs.domainConn = "127.0.0.1";
        Configs.openid = "o1";
        // Reset so the login line shows an empty room; exitRoom also leaves it empty.
        Configs.roomId = "";
        // The static builders are swapped for the pbstd ones before any connect; the push parsing
        // later fetches this same response builder.
        AbsRequestBodyBuilder.setInstance(new TMESPb3RequestBodyBuilder());
        AbsResponseBeanBuilder.setInstance(new TMESPb3ResponseBeanBuilder());
        AbsCommandDef.setInstance(new TMESCommandDef());
        // the framework's auth helper (TMESHttpAuthHelper) in its simplest form: no HTTP token, so the
        // connection runs on the tickets cached below
        AbsTMESHttpProxy.setTMESHttpAuthHelper(new AbsTMESHttpAuthHelper() {
            @Override
            public void requestAuth(int type, OnAuthCallback callback) {
                // Both auth paths fail at once with the token-missing error.
                callback.onFailed(ERROR_HTTP_TOKEN_NULL);
            }

            @Override
            public void requestAuthProxy(OnAuthCallback callback) {
                callback.onFailed(ERROR_HTTP_TOKEN_NULL);
            }

            @Override
            public boolean isHttpExpired(int ret) {
                // Never expired and never needing a refresh, so the client does not try to renew
                // the cached tickets.
                return false;
            }

            @Override
            public boolean isNeedRefresh() {
                return false;
            }
        });
        LiteTicketPref.saveGameOpenId("o1");
        // The auth key is stored Base64-encoded with default flags.
        LiteTicketPref.saveAuthKey(android.util.Base64.encodeToString("auth-key".getBytes(), 0));
        LiteTicketPref.saveTMESLToken(LTOKEN);
        LiteTicketPref.saveTMESExpired(7200);
        // A last-auth time of now, together with the saved expiry, keeps the tickets current for
        // the test.
        LiteTicketPref.saveTMESLastAuthTime(System.currentTimeMillis());
        // Subscribed in each test and removed in tearDown, so subscriptions from earlier tests add
        // no entries.
        NetNotifyEvent.add(NetNotifyEvent.EVENT_CONN_LOGIN, connLogin);
    }

    @After
    public void tearDown() throws Exception {
        NetNotifyEvent.remove(NetNotifyEvent.EVENT_CONN_LOGIN, connLogin);
        // Only a logged-in manager is torn down; a test that never logged in leaves nothing to
        // close.
        if (MinaManager.getInstance().hasLoginSuccess()) {
            MinaManager.getInstance().unInit();
            // Idles 100 ms of looper time so the posted disconnect work runs before the server
            // line is awaited.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            assertNotNull(line("conn-server disconnected"));
        }
    }

    private void connect() throws Exception {
        // The monitor is enabled with a 1000 ms interval and socket-connect checks, the same setup
        // the last test uses.
        MinaManager.getInstance().init(notifyListener, connectListener,
                MinaMonitorConfig.custom().setInterval(1000).enableMonitor(true).socketConnectChecked(true).build());
        // The server's line confirms the login from its side; result=0 and the empty room follow
        // from the cached ticket and the reset roomId.
        assertNotNull(line("conn-server login openid=o1 room= result=0"));
        // The published topic confirms that the client side has finished its login handling too.
        await(() -> events.contains("published connLogin"));
    }

    /** The server's next line that starts with the prefix (15 s at most), running the main looper meanwhile. */
    private static String line(String prefix) throws InterruptedException {
        // Polls the server in 20 ms slices and idles the main looper between them, so client work
        // posted there keeps running. It returns null after 15 s, which makes the caller's
        // assertNotNull fail.
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            String line = server.awaitLine(prefix, 20);
            if (line != null) {
                return line;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        return null;
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            // Fails the test with "timed out" once 10 s pass and the condition still does not
            // hold.
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            // The short sleep lets other threads move on between looper runs.
            Thread.sleep(20);
        }
    }

    @Test
    public void connectsAndLogsInWithTheCachedTickets() throws Exception {
        connect();
        // the cached tickets are taken before MinaManager sets its connect listener, so no auth step is reported
        assertEquals(List.of("conn", "login", "published connLogin"), events);
        // hasLoginSuccess is what tearDown checks to decide whether to unInit.
        assertTrue(MinaManager.getInstance().hasLoginSuccess());
    }

    @Test
    public void entersHellosAndExitsTheRoom() throws Exception {
        connect();
        RoomConnectControl.getInstance().enterRoom("r1");
        // Entering a room sends the enter request with the configured openid.
        assertNotNull(line("conn-server enter room=r1 openid=o1"));
        // the hello answer sets the server's interval (1 s): the hello timer now runs at that pace
        assertNotNull(line("conn-server hello room=r1 result=0"));
        // A second hello line within the time limit shows that the timer keeps firing.
        assertNotNull(line("conn-server hello room=r1 result=0"));
        await(() -> events.contains("hello"));
        assertEquals(1000, RoomConnectControl.getInstance().getHelloInterval());
        RoomConnectControl.getInstance().exitRoom();
        assertNotNull(line("conn-server exit room=r1"));
        // exitRoom clears the room id again.
        assertEquals("", Configs.roomId);
    }

    @Test
    public void decodesTheRoomPushesAndReconnectsOnARelogin() throws Exception {
        connect();
        RoomConnectControl.getInstance().enterRoom("r1");
        assertNotNull(line("conn-server enter room=r1"));
        // Each server command makes the server push one room message; the first four target r1.
        server.send("chat r1 o2 Ann hello there");
        server.send("roominfo r1 42 Final match");
        server.send("online r1 1234");
        server.send("operation r1 1 Welcome all");
        // A push for room r2 while the client is in r1 is not handed on, so only four arrive.
        server.send("online r2 99");
        await(() -> pushes.size() == 4);
        // The pbstd builder installed in setUp decodes each push's content by class name.
        AbsResponseBeanBuilder parser = AbsResponseBeanBuilder.getInstance();
        RoomchatMsg chat = (RoomchatMsg) parser.parseFrom(pushes.get(0).content, RoomchatMsg.class.getName());
        // businessType 1 to 4 follow the order of the four commands: chat, room info, online
        // count, operation.
        assertEquals(1, pushes.get(0).businessType);
        assertEquals("hello there", chat.msg_content);
        assertEquals("Ann", chat.user_nick);
        RoomInfoMsg info = (RoomInfoMsg) parser.parseFrom(pushes.get(1).content, RoomInfoMsg.class.getName());
        assertEquals(2, pushes.get(1).businessType);
        assertEquals(42, (int) info.member_cnt);
        assertEquals("Final match", info.room_title.Lang.get(0).value);
        RoomUserNumMsg online = (RoomUserNumMsg) parser.parseFrom(pushes.get(2).content, RoomUserNumMsg.class.getName());
        assertEquals(3, pushes.get(2).businessType);
        assertEquals(1234, (int) online.online_num);
        OperationMsg operation = (OperationMsg) parser.parseFrom(pushes.get(3).content, OperationMsg.class.getName());
        assertEquals(4, pushes.get(3).businessType);
        assertEquals(OperationMsg.MsgType.kMsgTypeSystem, operation.msg_type);
        assertEquals("Welcome all", operation.msg_content.Lang.get(0).value);

        // a relogin notice is not handed on: the client runs auth and login again
        server.send("relogin");
        assertNotNull(line("conn-server login openid=o1 room=r1 result=0"));
        // Two connLogin publications are expected: the first login and the one after the relogin.
        await(() -> events.stream().filter("published connLogin"::equals).count() == 2);
        // The relogin handed no new push to the listener.
        assertEquals(4, pushes.size());
    }

    @Test
    public void reconnectsAfterTheServerClosesAndEndsOnRelease() throws Exception {
        connect();
        RoomConnectControl.getInstance().enterRoom("r1");
        assertNotNull(line("conn-server hello room=r1 result=0"));
        // Cleared so the assertion below sees only what the reconnect produces.
        events.clear();
        server.send("close");
        // the next hello finds the socket closed and reconnects; the session logs in again in the room
        assertNotNull(line("conn-server login openid=o1 room=r1 result=0"));
        await(() -> events.contains("published connLogin"));
        // The reconnect starts with a fresh socket connect, which is reported first.
        assertEquals("conn", events.get(0));

        // A background and foreground switch just before unInit must not keep the session alive.
        MinaManager.getInstance().onBackground();
        MinaManager.getInstance().onForeground();
        MinaManager.getInstance().unInit();
        // unInit logs out before the socket closes.
        assertNotNull(line("conn-server logout openid=o1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertNotNull(line("conn-server disconnected openid=o1"));
        // Releasing the manager also releases the notify listener.
        assertTrue(events.contains("notify released"));
        // After release hasLoginSuccess is false, so tearDown skips unInit.
        assertFalse(MinaManager.getInstance().hasLoginSuccess());
    }

    @Test
    public void theLifeMonitorReconnectsAfterAFailedSocketConnect() throws Exception {
        Configs.domainConn = "";  // no address yet: the connect fails
        MinaManager.getInstance().init(notifyListener, connectListener,
                MinaMonitorConfig.custom().setInterval(1000).enableMonitor(true).socketConnectChecked(true).build());
        // The address is set only after init, so only a later retry can reach the server.
        Configs.domainConn = "127.0.0.1";
        String login = null;
        // Each round advances the looper by 200 ms of its clock and then waits up to 50 ms for the
        // server's login line, for at most 15 s in total.
        for (long end = System.currentTimeMillis() + 15_000; login == null && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));  // the monitor's 1 s checks
            login = server.awaitLine("conn-server login openid=o1", 50);
        }
        assertNotNull(login);
        await(() -> events.contains("published connLogin"));
    }
}
