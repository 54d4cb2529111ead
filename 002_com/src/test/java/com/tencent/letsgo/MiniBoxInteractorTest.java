/*
 * Drives MiniBoxInteractor's static bridge with a bound Observer playing the hosting app. The
 * observer receives one map per outbound call, keyed by call_cmd with its payload, while the event
 * listener sees only events sent to the mini box. Inbound pay results and events go to the engine
 * and are recorded in UE4.calls. All of this state is static, so the @After hook resets it through
 * reflection.
 */
package com.tencent.letsgo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.evrivel.ue4.UE4;
import com.tencent.letsgo.minibox.MiniBoxInteractor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Observer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The mini-box bridge: commands to the hosting app, events both ways, one pay result per pay. */
@RunWith(RobolectricTestRunner.class)
public class MiniBoxInteractorTest {
    @Test
    @SuppressWarnings("unchecked")
    public void eventsAndCommandsReachTheHostAndTheGame() {
        UE4.calls.clear();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Map<String, Object>> host = new ArrayList<>();
        List<String> listened = new ArrayList<>();
        // The observable hands each command over as a Map, hence the unchecked cast, and host
        // keeps the maps in call order.
        MiniBoxInteractor.bindObserver((Observer) (o, data) -> host.add((Map<String, Object>) data));
        MiniBoxInteractor.addEventListener(listened::add);
        MiniBoxInteractor.setActivity(activity);
        // The uin is stored as given and read back through getQQUin at the end.
        MiniBoxInteractor.setQQUin("10001");

        // Four calls give four host maps in order: notify_event with event_data, h5_pay with url,
        // the caller's own map with call_cmd share, then msdk_auto_login carrying the activity.
        MiniBoxInteractor.notifyEventToMiniBox("{\"e\":1}");
        MiniBoxInteractor.startMiniBoxMidasPay("https://pay.example.com/h5");
        HashMap<String, String> custom = new HashMap<>();
        custom.put("call_cmd", "share");
        MiniBoxInteractor.notifyToMiniBox(custom);
        MiniBoxInteractor.triggerMSDKAutoLogin();
        // Runs work posted to the main looper so that every map has arrived before the checks.
        ShadowLooper.idleMainLooper();

        assertEquals("notify_event {\"e\":1}", host.get(0).get("call_cmd") + " " + host.get(0).get("event_data"));
        assertEquals("h5_pay https://pay.example.com/h5", host.get(1).get("call_cmd") + " " + host.get(1).get("url"));
        assertEquals("share", host.get(2).get("call_cmd"));
        assertEquals("msdk_auto_login", host.get(3).get("call_cmd"));
        assertSame(activity, host.get(3).get("call_activity"));
        assertEquals(List.of("{\"e\":1}"), listened);

        // Two pay results produce a single notifyMiniBoxResult(0, 0), so only the first is passed
        // on to the engine.
        MiniBoxInteractor.onPayResult();
        MiniBoxInteractor.onPayResult();
        MiniBoxInteractor.notifyEventToGame("resume");
        assertEquals(List.of("native MiniBoxInteractor.notifyMiniBoxResult(0, 0)", "native MiniBoxInteractor.nativeNotifyEventToGame(resume)"), UE4.calls);
        assertTrue(MiniBoxInteractor.isMiniBoxEnv());
        assertEquals("10001", MiniBoxInteractor.getQQUin());
    }

    /** The bridge's state is static and nothing unbinds a host: the launcher tests expect none. */
    @After
    public void unbindTheHost() throws Exception {
        // Both fields are looked up by name string, so renaming either breaks this hook at run
        // time with NoSuchFieldException.
        java.lang.reflect.Field env = MiniBoxInteractor.class.getDeclaredField("sIsMiniBoxEnv");
        env.setAccessible(true);
        env.setBoolean(null, false);
        java.lang.reflect.Field observable = MiniBoxInteractor.class.getDeclaredField("sObservable");
        observable.setAccessible(true);
        ((java.util.Observable) observable.get(null)).deleteObservers();
    }
}
