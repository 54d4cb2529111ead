package app.chat.lottery.base;

import e.b.a.a.j.t;

import java.util.function.Consumer;

/**
 * Events between the pages and to the native side, through the notify module: sendToNative posts
 * "kuiklyToNativeNotify" with {event, data}; the event bus posts and hears named events.
 */
public final class EventCenter {
    public static final EventCenter INSTANCE = new EventCenter();
    private final EventBus eventBus = new EventBus();

    private EventCenter() {
    }

    public final EventBus getEventBus() {
        return eventBus;
    }

    public final void sendToNative(String event, e.b.a.a.i.b.a.c data) {
        e.b.a.a.i.b.a.c wrapped = new e.b.a.a.i.b.a.c();
        wrapped.a("event", (Object) event);
        wrapped.a("data", (Object) data);
        eventBus.sendEvent("kuiklyToNativeNotify", wrapped, false);
    }

    public static final class EventBus {
        private int lastId;

        public final void sendEvent(String event, e.b.a.a.i.b.a.c data, boolean crossProcess) {
            pagecore.Json params = new pagecore.Json().put("eventName", event).put("data", data).put("crossProcess", crossProcess);
            t.current().module("KRNotifyModule").toNative(false, "postNotify", params.toString(), null);
        }

        /** Hears event on the current page (its data as a JSON object) until the host drops the page. */
        public final void addListener(String event, Consumer<e.b.a.a.i.b.a.c> listener) {
            pagecore.Json params = new pagecore.Json().put("eventName", event).put("id", event + "-" + ++lastId);
            t.current().module("KRNotifyModule").toNative(true, "addNotify", params.toString(),
                    data -> listener.accept(data.isBlank() ? null : new e.b.a.a.i.b.a.c(data)));
        }
    }
}
