package chat.gift.util;

import e.b.a.a.j.t;

/** Sends a report event with its values to the host (the bridge module's "report"). */
public final class Reporter {
    public static final Reporter INSTANCE = new Reporter();

    private Reporter() {
    }

    public final void report(String event, java.util.List values, boolean realTime) {
        pagecore.Json params = new pagecore.Json().put("eventName", event).put("params", values).put("realTime", realTime);
        t.current().module("TMESKRBridgeModule").toNative(false, "report", params.toString(), null);
    }
}
