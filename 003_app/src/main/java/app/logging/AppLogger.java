package app.logging;

import b.a.a.a.a.i;
import app.bridge.BridgeHub;

import c.p.c.h;

/** Host/native logger bridge. */
public final class AppLogger extends i {

    public static final AppLogger INSTANCE = new AppLogger();

    /**
     * Every call reaches the host as "log" with tag, numeric level and content; no level filtering
     * happens here.
     */
    public final void log(String tag, LogLevel level, String content) {
        if (tag == null) { h.a("tag"); throw null; }
        if (level == null) { h.a("level"); throw null; }
        if (content == null) { h.a("content"); throw null; }

        b.a.a.a.h.b.a.c_2 params = new b.a.a.a.h.b.a.c_2();
        params.a_3.put("tag", tag);
        params.b("level", level.value);
        params.a_3.put("content", content);
        BridgeHub.INSTANCE.getNotifyModule().a("log", params, null);
    }
}
