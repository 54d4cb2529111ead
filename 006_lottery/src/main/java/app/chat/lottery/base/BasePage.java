package app.chat.lottery.base;

import e.b.a.a.j.t;

import java.util.ArrayList;

/**
 * Base of the lottery panel page: once created, the page hears the host's "serverNotify" notifications in
 * onReceiveNotify, its "networkStatusChanged" in NetworkMonitor, and the events that collectEvents names in
 * onEvent. l() and pager() are the page, as the page closer and the toast take it.
 */
public abstract class BasePage extends t {

    @Override
    public void D() {
        super.D();
        EventCenter.EventBus bus = EventCenter.INSTANCE.getEventBus();
        bus.addListener("serverNotify", data -> {
            if (data != null) onReceiveNotify(data);
        });
        bus.addListener("networkStatusChanged", data -> {
            if (data != null) NetworkMonitor.Companion.getInstance().updateStatus(data.d("networkStatus"));
        });
        ArrayList<String> events = new ArrayList<>();
        collectEvents(events);
        for (String event : events) bus.addListener(event, data -> onEvent(event, data));
    }

    public void collectEvents(ArrayList<String> eventList) {
    }

    public void onReceiveNotify(e.b.a.a.i.b.a.c data) {
    }

    public void onEvent(String eventName, e.b.a.a.i.b.a.c data) {
    }

    public Object l() {
        return this;
    }

    public Object pager() {
        return this;
    }
}
