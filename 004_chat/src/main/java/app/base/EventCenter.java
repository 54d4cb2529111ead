package app.base;

import a.b.a.a.h.h;
import a.b.a.a.i.b.a.c;

import java.util.function.Consumer;

/**
 * Page events through the framework's notify module (KRNotifyModule): posting one, and listening to the
 * events of a name (the host's notifications and the ones pages post).
 */
public final class EventCenter {
    public static final EventCenter INSTANCE = new EventCenter();
    private int lastId;

    private EventCenter() {}

    public void post(String event, c data, boolean crossProcess) {
        c params = new c();
        params.a("eventName", (Object) event);
        params.a("data", (Object) data);
        params.a("crossProcess", crossProcess);
        notifyModule().a(false, "postNotify", params.toString(), null, false);
    }

    /** post with its defaults: mask bit 4 leaves crossProcess false. */
    public static void postWithDefaults(EventCenter center, String event, c data, boolean crossProcess, int mask) {
        center.post(event, data, (mask & 4) == 0 && crossProcess);
    }

    /** listener gets each event of that name; returns the id removeListener takes. */
    public String addListener(String event, Consumer<c> listener) {
        String id = String.valueOf(++lastId);
        c params = new c();
        params.a("id", (Object) id);
        params.a("eventName", (Object) event);
        params.a("crossProcess", false);
        kotlin.jvm.functions.Function1<Object, Object> callback = data -> {
            listener.accept(c.parse(data.toString()));
            return kotlin.Unit.INSTANCE;
        };
        notifyModule().a(true, "addNotify", params.toString(), callback, false);
        return id;
    }

    public void removeListener(String event, String id) {
        c params = new c();
        params.a("id", (Object) id);
        params.a("eventName", (Object) event);
        notifyModule().a(false, "removeNotify", params.toString(), null, false);
    }

    private static h notifyModule() {
        return h.get("KRNotifyModule");
    }
}
