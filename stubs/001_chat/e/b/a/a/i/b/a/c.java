// Stand-in for the UI framework's JSON object (obfuscated e.b.a.a.i.b.a.c) on the page runtime core's Json.
// a_3 is its map; a/b put values; d is optInt, b(key) optBoolean, e optJSONArray, h optJSONObject; the
// string getter is g in 001 and f in 006 (001's one call of f for an object is h).
package e.b.a.a.i.b.a;

import java.util.List;
import java.util.Map;

import pagecore.Json;

public class c extends Json {
    public final Map<String, Object> a_3 = map;

    public c() {
    }

    /** Parses JSON text; b when it is not a JSON object. */
    public c(String text) {
        Object parsed;
        try {
            parsed = Json.parse(text, c::new);
        } catch (IllegalArgumentException bad) {
            throw new b(bad.getMessage());
        }
        if (!(parsed instanceof Json)) throw new b("not a JSON object: " + text);
        map.putAll(((Json) parsed).map);
    }

    public void a(String key, Object value) {
        put(key, value);
    }

    public void a(String key, long value) {
        put(key, value);
    }

    public void b(String key, int value) {
        put(key, value);
    }

    public int d(String key) {
        Object value = map.get(key);
        if (value instanceof Number) return ((Number) value).intValue();
        try {
            return value instanceof String ? (int) Double.parseDouble((String) value) : 0;
        } catch (NumberFormatException notNumber) {
            return 0;
        }
    }

    public String g(String key) {
        return optString(key);
    }

    public String f(String key) {
        return optString(key);
    }

    public boolean b(String key) {
        Object value = map.get(key);
        return Boolean.TRUE.equals(value) || "true".equals(value);
    }

    public a e(String key) {
        Object value = map.get(key);
        return value instanceof List ? new a((List<?>) value) : null;
    }

    public c h(String key) {
        Object value = map.get(key);
        return value instanceof c ? (c) value : null;
    }
}
