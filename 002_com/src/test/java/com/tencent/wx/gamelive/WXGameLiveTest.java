/*
 * Checks the static wrapper that drives the live-stream singleton, and the helper that sends
 * channel requests. The first test captures System.out, since the tasks print their steps. It then
 * calls init, media format, message, web view load, publish and destroy in that order, idling the
 * main looper after each step that posts work. Finally it checks the singleton's fields and the
 * printed lines and their order. The second test gives the helper an API whose send only records
 * the request.
 */
package com.tencent.wx.gamelive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evrivel.ue4.GameActivityExt;
import com.evrivel.ue4.UE4;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbiz.WXChannelStartLive;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WXGameLiveTest {
    @Test
    public void theFacadeRunsTheLiveTasksInOrder() {
        RuntimeEnvironment.getApplication().getSharedPreferences("LetsGoNativeCache", Context.MODE_PRIVATE)
                .edit().putBoolean("privacy_agree", true).commit();
        // A game activity with privacy agreed is built and idled past the load time before any
        // wrapper call, as in the pay test.
        Robolectric.buildActivity(GameActivityExt.class).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(UE4.LOAD_TIME_MS + 100));
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so every println reaches the buffer at once; the finally block restores
        // the real stream even when an assertion fails.
        System.setOut(new PrintStream(printed, true));
        WXGameLive live = WXGameLive.sharedInstance();
        try {
            WXGameLiveWrapper.init("wx1", "key", "release");
            WXGameLiveWrapper.setMediaFormat(1280, 720, 30, 2500, 128, 0.8f);
            WXGameLiveWrapper.onMessageFromWeChat("{\"from\":\"chat\"}");
            WXGameLiveWrapper.loadLiveWebView();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(live.mIsInjected);
            // The message passed before the web view loaded is cleared once injected; the printed
            // script later shows it was sent with its quotes escaped.
            assertNull(live.mMsgFromWeChat);
            WXGameLiveWrapper.startPublish("rtmp://127.0.0.1/live/s1");
            shadowOf(Looper.getMainLooper()).idle();
            // After startPublish and one idle, the state is STARTING.
            assertEquals(WXGameLive.j_2.LIVE_STATE_STARTING, live.mState);
            WXGameLiveWrapper.onDestroy();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(out);
        }
        String log = printed.toString();
        assertTrue(log, log.contains("WxGameJsCoreEnv.gameAppID='wx1';WxGameJsCoreEnv.gameAppName='Game';"));
        assertTrue(log, log.contains("WxGameJsCoreEnv.windowWidth=320;WxGameJsCoreEnv.windowHeight=470;"));
        assertTrue(log, log.contains("msgFromWeChat='{\\\"from\\\":\\\"chat\\\"}'"));
        assertTrue(log, log.contains("live: evaluateJavascript // The live web widget's bridge"));
        // Compares positions: the RTMP push is prepared before the pusher starts, and the start
        // line carries the 1280x720@30 format set earlier.
        assertTrue(log, log.indexOf("prepareRtmpPush(rtmp://127.0.0.1/live/s1)") < log.indexOf("pusher startPublish rtmp://127.0.0.1/live/s1 (1280x720@30"));
        // The trailing newline pins "pusher uninit" to a whole line, so a longer line with the
        // same start does not count.
        assertTrue(log, log.contains("pusher uninit\n") && log.contains("ilinklive: jniUninitZlog"));
        assertNull(live.mRtmpPusher);
        assertFalse(WXGameLiveWrapper.isWidgetExisted());
        assertFalse(live.mIsInjected);
    }

    @Test
    public void channelRequestsGoOutOnlyOnceAnApiIsSet() {
        WxApiHelper helper = new WxApiHelper();
        // Before setWxApi both calls return false, and the request list later holds only the two
        // calls made after it.
        assertFalse(helper.startChannelLive("{}", "open-1"));
        assertFalse(helper.channelPermissionAuth());
        List<BaseReq> sent = new ArrayList<>();
        // add returns true, so `&& false` records the request and still makes every send return
        // false; that is why both calls below report false.
        helper.setWxApi(req -> sent.add(req) && false);
        assertFalse(helper.startChannelLive("{\"title\":\"run\"}", "open-1"));
        assertFalse(helper.channelPermissionAuth());
        // Requests are recorded in call order: index 0 is the start-live request with the open id,
        // and index 1 is the auth request with the channel livestream scope.
        assertEquals("open-1", ((WXChannelStartLive.Req) sent.get(0)).openId);
        assertEquals("snsapi_channels_livestream", ((SendAuth.Req) sent.get(1)).scope);
    }
}
