/*
 * Checks NotifyBridge against the test host, which records each module call as a string in
 * host.calls, so lastCall shows the newest. Every test first opens a reconfirm page, which gives
 * the bridge a current pager to look up its modules on. The tests cover which event names
 * sendEvent forwards, how the reference from addNotify is used by removeNotify, and how BasePage's
 * global notification handler routes room and UI snapshot events.
 */
package app.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.galmevio.GalmeVioReconfirmPage;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import pagecore.Host;
import pagecore.Json;

public class NotifyBridgeTest {

    private final Host host = new Host(null);

    private String lastCall() {
        return host.calls.get(host.calls.size() - 1);
    }

    @Test
    public void sendEventForwardsTheKnownNamesAndDropsOthersWithADebugLog() {
        host.open(new GalmeVioReconfirmPage(), "GalmeVioReconfirmPage", new Json());
        // Each accepted name is wrapped as event and data inside a kuiklyToNativeNotify post, with
        // crossProcess false.
        for (String name : new String[] {"KuiklyBizEvent_refresh", "kuiklyChatMessage", "kuiklyCoverStackChanged"}) {
            NotifyBridge.INSTANCE.sendEvent(name, b.a.a.a.h.b.a.c_2.parse("{\"a\":1}"));
            assertEquals("KRNotifyModule.postNotify {\"eventName\":\"kuiklyToNativeNotify\",\"data\":{\"event\":\"" + name
                    + "\",\"data\":{\"a\":1}},\"crossProcess\":false}", lastCall());
        }
        // A name whose only difference is a lowercase first letter is not posted; a level-1 log
        // call under the KuiklyBizEvent tag is made instead.
        NotifyBridge.INSTANCE.sendEvent("kuiklyBizEvent_refresh", new b.a.a.a.h.b.a.c_2());
        assertEquals("TMESKRBridgeModule.log {\"tag\":\"KuiklyBizEvent\",\"level\":1,\"content\":\"命名不规范，不发送通知\"}", lastCall());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void removeNotifySendsTheIdAddNotifyGaveAndThenAnEmptyOne() {
        host.open(new GalmeVioReconfirmPage(), "GalmeVioReconfirmPage", new Json());
        List<Object> received = new ArrayList<>();
        kotlin.jvm.functions.Function1<Object, kotlin.Unit> callback = data -> {
            received.add(data);
            return kotlin.Unit.INSTANCE;
        };
        String ref = NotifyBridge.INSTANCE.addNotify("ping", true, callback);
        // The reference returned by addNotify appears at the end of the recorded call, and the
        // test keeps it for removal.
        assertEquals("KRNotifyModule.addNotify {\"id\":\"3\",\"eventName\":\"ping\",\"crossProcess\":true} callback=" + ref, lastCall());
        host.notify("ping", "{}");
        assertEquals(1, received.size());

        NotifyBridge.INSTANCE.removeNotify("ping", ref);
        assertEquals("KRNotifyModule.removeNotify {\"id\":\"3\",\"eventName\":\"ping\"}", lastCall());
        // After removal the module's map no longer holds the reference, so a second removeNotify
        // sends an empty id.
        assertNull(NotifyBridge.INSTANCE.getNotifyModule().a_3.get(ref));
        NotifyBridge.INSTANCE.removeNotify("ping", ref);
        assertEquals("KRNotifyModule.removeNotify {\"id\":\"\",\"eventName\":\"ping\"}", lastCall());
        host.notify("ping", "{}");
        // Once removed, the callback gets nothing more, so the count stays at 1.
        assertEquals(1, received.size());
    }

    @Test
    public void globalNotificationsFeedTheRoomAndUiSnapshots() {
        host.open(new GalmeVioReconfirmPage(), "GalmeVioReconfirmPage", new Json());
        host.notify("kuiklyGlobalNotify", "{\"event\":\"updateRoomInfo\",\"data\":{\"roomId\":42}}");
        // updateRoomInfo reaches RoomInfo, which shows up as its own log call.
        assertEquals("TMESKRBridgeModule.log {\"tag\":\"RoomInfo\",\"level\":1,\"content\":\"update room info\"}", lastCall());

        host.notify("kuiklyGlobalNotify", "{\"event\":\"screenStatusChanged\",\"data\":{\"isFullScreen\":1}}");
        // networkStatusChanged is not one of the UI snapshot events, so the snapshot still holds
        // only the screenStatusChanged data.
        host.notify("kuiklyGlobalNotify", "{\"event\":\"networkStatusChanged\",\"data\":{\"net\":0}}");
        assertEquals("{\"isFullScreen\":1}", UIInfo.Companion.getInstance().uiData.toString());
    }
}
