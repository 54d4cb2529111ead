package app.bridge;

import java.util.Arrays;
import java.util.List;

/** Page base: host notifications while the page lives, feeding the room and UI snapshots. */
public abstract class BasePage extends b.a.a.a.i.t {

    /**
     * Global notifications the host sends with the whole UI snapshot as data.
     */
    public static final List<String> UI_INFO_EVENTS = Arrays.asList(
            "screenStatusChanged", "livePanelStatusChanged", "hotWordPanelStatusChanged", "mainTabStatusChanged");

    /**
     * Set by registerNotify, for unregisterNotify to give back.
     */
    public String globalCallbackRef;

    @Override
    public void created() {
        super.created();
        registerNotify();
    }

    @Override
    public void willDestroy() {
        unregisterNotify();
        super.willDestroy();
    }

    /**
     * Subscribes in-process to the host's global notifications, {event, data}: "updateRoomInfo" goes
     * to RoomInfo, the UI snapshot events to UIInfo, others are not used here.
     */
    public void registerNotify() {
        final class GlobalNotifyCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
            @Override
            public Object invoke(Object o) {
                b.a.a.a.h.b.a.c_2 notify = (b.a.a.a.h.b.a.c_2) o;
                Object data = notify == null ? null : notify.a_3.get("data");
                if (data instanceof b.a.a.a.h.b.a.c_2) {
                    String event = notify.f("event");
                    if (kotlin.jvm.internal.Intrinsics.areEqual((Object) event, (Object) "updateRoomInfo")) {
                        RoomInfo.Companion.getInstance().updateRoomInfo((b.a.a.a.h.b.a.c_2) data);
                    } else if (UI_INFO_EVENTS.contains(event)) {
                        UIInfo.Companion.getInstance().updateUiInfo((b.a.a.a.h.b.a.c_2) data);
                    }
                }
                return kotlin.Unit.INSTANCE;
            }

            public GlobalNotifyCallback() {
                super(1);
            }
        }
        globalCallbackRef = NotifyBridge.INSTANCE.addNotify("kuiklyGlobalNotify", false, new GlobalNotifyCallback());
    }

    public void unregisterNotify() {
        String ref = globalCallbackRef;
        if (ref == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("globalCallbackRef");
            throw null;
        }
        NotifyBridge.INSTANCE.removeNotify("kuiklyGlobalNotify", ref);
    }
}
