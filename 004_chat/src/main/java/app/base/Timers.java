package app.base;

import kotlin.jvm.functions.Function0;

/** One-off timers of a view, on the framework's timer service. */
public final class Timers {
    private Timers() {}

    /** Runs callback once after delayMs; returns the id clearTimeout takes. */
    public static String setTimeout(Object owner, int delayMs, Function0 callback) {
        String pagerId = a.b.a.a.g.a_2.c.a();
        String id = a.b.a.a.e.a_2.c.a(pagerId, new a.b.a.a.l.e(callback));
        a.b.a.a.g.a_2.c.a(pagerId, (float) delayMs, id);
        return id;
    }

    public static void clearTimeout(Object owner, String id) {
        a.b.a.a.g.a_2.c.b(a.b.a.a.g.a_2.c.a(), id);
    }
}
