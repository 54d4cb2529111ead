// Stand-in for the UI framework's notify module, KRNotifyModule, whose obfuscated name 005 never writes:
// a(event, data, crossProcess) posts a notification through the host; addNotify and removeNotify subscribe a
// callback to a host notification (in-process) and drop it, the host keeping each by its id.
package a.b.a.a.h;

import java.util.HashMap;
import java.util.Map;
import pagecore.Pager;

public final class NotifyModule extends h {

    private int lastId;
    /** The id of each subscription, by its callback's reference. */
    private final Map<String, String> ids = new HashMap<>();

    public NotifyModule(Pager pager, String name) {
        super(pager, name);
    }

    public void a(String event, a.b.a.a.i.b.a.c data, boolean crossProcess) {
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.put("eventName", event);
        params.put("data", data);
        params.put("crossProcess", crossProcess);
        a(false, "postNotify", params.toString(), null, false);
    }

    /** Subscribes callback to event; the reference returned is what removeNotify takes. */
    public String addNotify(String event, kotlin.jvm.functions.Function1 callback) {
        String id = String.valueOf(++lastId);
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.put("id", id);
        params.put("eventName", event);
        params.put("crossProcess", false);
        String ref = toNative(true, "addNotify", params.toString(), data -> callback.invoke(a.b.a.a.i.b.a.c.parse(data))).callbackRef();
        ids.put(ref, id);
        return ref;
    }

    public void removeNotify(String event, String ref) {
        String id = ids.remove(ref);
        a.b.a.a.i.b.a.c params = new a.b.a.a.i.b.a.c();
        params.put("id", id == null ? "" : id);
        params.put("eventName", event);
        a(false, "removeNotify", params.toString(), null, false);
        callbacks.remove(ref);
    }
}
