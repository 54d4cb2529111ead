package app.chat.core;

import a.b.a.a.i.b.a.c;
import app.platform.NativeBridge;

import java.util.List;

/** Reports an event with its values to the host's data reporting (the bridge call "report"). */
public final class EventReporter {
    public static final EventReporter INSTANCE = new EventReporter();

    private EventReporter() {}

    public void report(String event, List values, boolean realTime) {
        c params = new c();
        params.a("eventName", (Object) event);
        params.a("params", (Object) values);
        params.a("realTime", realTime);
        NativeBridge.INSTANCE.call("report", params);
    }
}
