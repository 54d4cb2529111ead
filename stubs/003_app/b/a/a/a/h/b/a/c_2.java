// Stand-in for the UI framework's JSON object (obfuscated b.a.a.a.h.b.a.c_2) on the page runtime
// core's Json: a_3 is its map, a/b put values, f(key) is optString.
package b.a.a.a.h.b.a;

import java.util.Map;
import pagecore.Json;

public class c_2 extends Json {

    public final Map<String, Object> a_3 = map;

    /** JSON text read into objects of this class (what the host sends). */
    public static c_2 parse(String text) {
        return (c_2) Json.parse(text, c_2::new);
    }

    public void a(String key, Object value) {
        put(key, value);
    }

    public void a(String key, boolean value) {
        put(key, value);
    }

    public void b(String key, int value) {
        put(key, value);
    }

    public String f(String key) {
        return optString(key);
    }
}
