// Stand-in for the UI framework's JSON object (obfuscated a.b.a.a.i.b.a.c in 005) on the page runtime core's
// Json: a/b put values, d(key) is optInt (0 when absent or not a number), f(key) optString.
package a.b.a.a.i.b.a;

import pagecore.Json;

public class c extends Json {

    /** JSON object text read into objects of this class (what the host sends). */
    public static c parse(String text) {
        return (c) Json.parse(text, c::new);
    }

    public void a(String key, Object value) {
        put(key, value);
    }

    public void b(String key, int value) {
        put(key, value);
    }

    public int d(String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public String f(String key) {
        return optString(key);
    }
}
