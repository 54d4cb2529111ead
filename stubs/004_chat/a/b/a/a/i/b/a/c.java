// Stand-in for the UI framework's JSON object (obfuscated a.b.a.a.i.b.a.c) on the page runtime core's Json:
// a/b put values; b(key) reads a boolean, d(key) an int, e(key) an array, f(key) an object (null when
// absent), g(key) text ("" when absent).
package a.b.a.a.i.b.a;

import java.util.List;
import pagecore.Json;

public class c extends Json {

    /** JSON text read into objects of this class. */
    public static c parse(String text) {
        return (c) Json.parse(text, c::new);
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

    public boolean b(String key) {
        Object value = map.get(key);
        return value instanceof Number ? ((Number) value).intValue() != 0 : "true".equals(String.valueOf(value));
    }

    public int d(String key) {
        Object value = map.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return Integer.parseInt(String.valueOf(value));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public a_2 e(String key) {
        Object value = map.get(key);
        return value instanceof List ? new a_2((List<?>) value) : null;
    }

    public c f(String key) {
        Object value = map.get(key);
        return value instanceof c ? (c) value : null;
    }

    public String g(String key) {
        return optString(key);
    }
}
