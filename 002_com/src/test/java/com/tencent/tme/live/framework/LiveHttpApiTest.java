/*
 * Runs the signed HTTP client against a local live server process shared by all tests through a
 * class rule, which the tests drive and watch through text lines. setAnswers scripts the getConfig
 * reply once, and each test calls LiveSession.start and subscribes to httpAuth. LiveSession.line
 * blocks until the server prints a line with the given start and returns it, so a test can check
 * what was actually sent, in the order the server saw it. Responses and auth events are collected
 * from callbacks and polled with LiveSession.await.
 */
package com.tencent.tme.live.framework;

import static org.junit.Assert.assertEquals;

import com.tencent.tme.biz.network.Configs;
import com.tencent.tme.biz.network.util.LiteTicketPref;
import com.tencent.tme.live.framework.net.NetAdapter;
import com.tencent.tme.live.framework.notify.NotifyEvent;
import com.tencent.tme.notification.TopicSubscriber;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The signed HTTPS client against the live service's stand-in server: the first request gets a token
 * (core/getTVToken) and is then sent with it; an expired token (401) is renewed and the request sent again; a
 * wrong sign is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveHttpApiTest {
    @ClassRule
    public static final ExternalResource SERVER = LiveSession.serverRule();
    /**
     * Filled from network callbacks and polled from the test thread, so both lists are
     * thread-safe.
     */
    private final List<String> responses = new CopyOnWriteArrayList<>();
    private final List<String> events = new CopyOnWriteArrayList<>();
    private final TopicSubscriber<Object> httpAuth = (topic, data) -> events.add(topic);

    @BeforeClass
    public static void setAnswers() throws Exception {
        // Scripts the reply body for core/getConfig, then waits for the server to confirm it
        // before any test runs.
        LiveSession.server.send("answer core/getConfig {\"result\":0,\"data\":{\"config_key\":{\"chat_switch\":\"1\"}}}");
        LiveSession.line(LiveSession.server, "live-server answer set core/getConfig");
    }

    @Before
    public void setUp() {
        LiveSession.start();
        NotifyEvent.add(NotifyEvent.EVENT_HTTP_AUTH, httpAuth);
    }

    @After
    public void tearDown() {
        NotifyEvent.remove(NotifyEvent.EVENT_HTTP_AUTH, httpAuth);
    }

    /**
     * Posts {config_key: chat_switch} to core/getConfig; the callback records the HTTP code and
     * response body as one string.
     */
    private void getConfig() throws Exception {
        NetAdapter.postJson("core", "getConfig", new JSONObject().put("config_key", "chat_switch"),
                (code, info, json) -> responses.add(code + " " + json));
    }

    @Test
    public void firstRequestIsAuthorisedThenSentSignedWithTheToken() throws Exception {
        getConfig();
        String token = LiveSession.line(LiveSession.server, "live-server token ");
        String request = LiveSession.line(LiveSession.server, "live-server request core/getConfig ");
        LiveSession.await(() -> responses.size() == 1);
        // The client added the token it had just received to the body as tmes_stoken.
        assertEquals("live-server request core/getConfig {\"config_key\":\"chat_switch\",\"tmes_stoken\":\""
                + Configs.tmesStoken + "\"}", request);
        assertEquals("200 {\"result\":0,\"data\":{\"config_key\":{\"chat_switch\":\"1\"}}}", responses.get(0));
        // Exactly one token fetch took place, hence one httpAuth event.
        assertEquals(List.of("httpAuth"), events);
        // the long-connection ticket the server handed out is kept for the long connection
        assertEquals(LiveSession.LTOKEN, LiteTicketPref.getTMESLToken());
        // The token line lists the session, refresh and long-connection tokens, matching what the
        // client stored in Configs.
        assertEquals("live-server token stoken=" + Configs.tmesStoken + " rtoken=" + Configs.tmesRefreshToken
                + " ltoken=" + LiveSession.LTOKEN, token);
    }

    @Test
    public void expiredTokenIsRenewedAndTheRequestSentAgain() throws Exception {
        getConfig();
        LiveSession.await(() -> responses.size() == 1);
        String first = Configs.tmesStoken;
        // Makes the server treat the current tokens as expired, which it confirms on its next
        // line.
        LiveSession.server.send("expire");
        LiveSession.line(LiveSession.server, "live-server tokens expired");
        getConfig();
        // The second request first goes out with the old token and is rejected with 401; the
        // client then fetches a new token and sends the request again.
        LiveSession.line(LiveSession.server, "live-server 401 core/getConfig tmes_stoken=" + first);
        LiveSession.line(LiveSession.server, "live-server token ");
        LiveSession.line(LiveSession.server, "live-server request core/getConfig");
        LiveSession.await(() -> responses.size() == 2);
        // The retried request gets the same reply as the first, and a second httpAuth event marks
        // the renewal.
        assertEquals(responses.get(0), responses.get(1));
        assertEquals(List.of("httpAuth", "httpAuth"), events);
    }

    @Test
    public void requestSignedWithAnotherKeyIsRefused() throws Exception {
        // Signs with a key the server refuses, so the token request fails before getConfig is ever
        // sent.
        Configs.httpkey = "another-key";
        getConfig();
        LiveSession.line(LiveSession.server, "live-server bad sign /core/getTVToken");
        // the token request failed: the waiting request ends with the expired-token code
        LiveSession.await(() -> responses.size() == 1);
        assertEquals(401, Integer.parseInt(responses.get(0).split(" ")[0]));
    }
}
