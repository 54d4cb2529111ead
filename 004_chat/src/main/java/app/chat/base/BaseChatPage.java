package app.chat.base;

import a.b.a.a.i.b.a.c;
import app.base.EventCenter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

/**
 * A chat page: once built it reads the host's UI snapshot from its page data into UIInfo and keeps it
 * current from the host's UI notifications; it gets what the native side sends ("serverNotify") in
 * b(data) and the events a(list) names in a(name, data). Its listeners end when it is destroyed.
 */
public abstract class BaseChatPage extends a.b.a.a.a.Pager {
    /** The host's notifications that carry the whole UI snapshot (002's KUIInfoManager). */
    private static final String[] UI_EVENTS = {"screenStatusChanged", "livePanelStatusChanged",
            "hotWordPanelStatusChanged", "mainTabStatusChanged"};
    private final Map<String, String> listeners = new LinkedHashMap<>();

    /** What the native side sent. */
    public void b(c data) {}

    /** Adds the names of the events a(name, data) gets. */
    public void a(ArrayList<String> eventList) {}

    public void a(String eventName, c data) {}

    private void listen(String event, Consumer<c> listener) {
        listeners.put(EventCenter.INSTANCE.addListener(event, listener), event);
    }

    @Override
    public void D() {
        super.D();
        String params = pager().pageData.optString("params");
        UIInfo.holder.get().update(params.isEmpty() ? new c() : c.parse(params));
        for (String event : UI_EVENTS) listen(event, data -> UIInfo.holder.get().update(data));
        listen("serverNotify", this::b);
        ArrayList<String> events = new ArrayList<>();
        a(events);
        for (String event : events) listen(event, data -> a(event, data));
    }

    @Override
    public void L() {
        listeners.forEach((id, event) -> EventCenter.INSTANCE.removeListener(event, id));
        listeners.clear();
        super.L();
    }
}
