package lottery.common;

import e.b.a.a.j.t;

/** The pages' log: each line goes to the host as the bridge module's "log" call with tag, level and content. */
public final class Logger {
    public static final Logger INSTANCE = new Logger();

    private Logger() {
    }

    public final void log(String tag, LogLevel level, String content) {
        e.b.a.a.i.b.a.c params = new e.b.a.a.i.b.a.c();
        params.a("tag", (Object) tag);
        params.b("level", level.value);
        params.a("content", (Object) content);
        t.current().module("TMESKRBridgeModule").toNative(false, "log", params.toString(), null);
    }
}
