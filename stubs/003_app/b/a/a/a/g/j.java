// Stand-in for the UI framework's notify module, KRNotifyModule (obfuscated b.a.a.a.g.j): the fields
// NotifyBridge keeps its subscriptions in (c_3 the last id, b_3 callback reference to id, a_3 the
// callbacks) and a(event, data, crossProcess), which posts a notification through the host.
package b.a.a.a.g;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import pagecore.Pager;

public final class j extends g {

    public int c_3;
    public final Map<String, String> b_3 = new HashMap<>();
    public final Map<String, Consumer<String>> a_3 = callbacks;

    public j(Pager pager, String name) {
        super(pager, name);
    }

    public void a(String event, b.a.a.a.h.b.a.c_2 data, boolean crossProcess) {
        b.a.a.a.h.b.a.c_2 params = new b.a.a.a.h.b.a.c_2();
        params.put("eventName", event);
        params.put("data", data);
        params.put("crossProcess", crossProcess);
        toNative(false, "postNotify", params.toString(), null);
    }
}
