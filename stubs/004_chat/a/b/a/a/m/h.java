// Stand-in for the UI framework's text event (obfuscated a.b.a.a.m.h): h() its plugin events by name,
// a_4 and b_3 the pager id and native ref of its view, a(name, handler) a handler of the event of that
// name, kept on the view's node.
package a.b.a.a.m;

import java.util.HashMap;
import java.util.Map;

public final class h extends a.b.a.a.a.h0.e {

    public String a_4 = pagecore.Pager.current().id;
    public int b_3;
    private final Map<String, a.b.a.a.a.h0.h> plugins = new HashMap<>();

    public Map<String, a.b.a.a.a.h0.h> h() {
        return plugins;
    }

    @SuppressWarnings("unchecked")
    public void a(String eventName, a.b.a.a.a.h0.d handler) {
        node.on(eventName, params -> handler.a.invoke(params == null ? new a.b.a.a.i.b.a.c() : params));
    }
}
