// Stand-in for the UI framework's timer service (obfuscated a.b.a.a.g.a_2) on the run's clock
// (pagecore.Clock): a() is the current pager's id, a(pagerId, delayMs, callbackId) calls the registered
// callback (a.b.a.a.e.a_2) once after delayMs, and b(pagerId, callbackId) cancels that.
package a.b.a.a.g;

import java.util.HashMap;
import java.util.Map;
import pagecore.Clock;
import pagecore.Pager;

public final class a_2 {

    public static final a_2 c = new a_2();

    private final Map<String, String> timers = new HashMap<>();

    private a_2() {
    }

    public String a() {
        return Pager.current().id;
    }

    public void a(String pagerId, float delayMs, String callbackId) {
        timers.put(callbackId, Clock.setTimeout((long) delayMs, () -> {
            timers.remove(callbackId);
            a.b.a.a.e.a_2.c.run(callbackId);
        }));
    }

    public void b(String pagerId, String callbackId) {
        String timer = timers.remove(callbackId);
        if (timer != null) Clock.clearTimeout(timer);
        a.b.a.a.e.a_2.c.remove(callbackId);
    }
}
