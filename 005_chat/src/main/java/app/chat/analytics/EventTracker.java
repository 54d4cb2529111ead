package app.chat.analytics;

import app.chat.bridge.HostBridge;

import java.util.List;

/** Event reporting: the host's reporter sends each event with its values. */
public final class EventTracker {

    public static final EventTracker tracker = new EventTracker();

    /**
     * Reaches the host as bridge call "report" with the event name, its values in order and the
     * real-time flag.
     */
    public final void track(String eventName, List values, boolean realTime) {
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.a("eventName", (Object) eventName);
        params.a("params", (Object) values);
        params.a("realTime", (Object) realTime);
        HostBridge.INSTANCE.getBridgeModule().a(false, "report", params.toString(), null, false);
    }
}
