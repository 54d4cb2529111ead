// Stand-in for the UI framework's callback registry (obfuscated a.b.a.a.e.a_2): c.a(pagerId, callback)
// keeps a callback and returns its id; run(id) calls it once and drops it.
package a.b.a.a.e;

import java.util.HashMap;
import java.util.Map;

public final class a_2 {

    public static final a_2 c = new a_2();

    private final Map<String, a.b.a.a.l.e> callbacks = new HashMap<>();
    private int lastId;

    private a_2() {
    }

    public String a(String pagerId, a.b.a.a.l.e callback) {
        String id = pagerId + "_" + ++lastId;
        callbacks.put(id, callback);
        return id;
    }

    public void run(String id) {
        a.b.a.a.l.e callback = callbacks.remove(id);
        if (callback != null) callback.a.invoke();
    }

    public void remove(String id) {
        callbacks.remove(id);
    }
}
