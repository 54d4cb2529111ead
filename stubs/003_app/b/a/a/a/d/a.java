// Stand-in for the UI framework's callback registry helper (obfuscated b.a.a.a.d.a): c_3.a(callbacks,
// ref) drops the callback kept under ref in a module's callbacks (b.a.a.a.g.j's a_3).
package b.a.a.a.d;

import java.util.Map;

public final class a {

    public static final a c_3 = new a();

    private a() {
    }

    public void a(Map<String, ?> callbacks, String ref) {
        callbacks.remove(ref);
    }
}
