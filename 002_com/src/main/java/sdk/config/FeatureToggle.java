/*
 * Typed getters and setters over one concurrent map keyed by int. Each getter checks the stored
 * value's type and falls back to the default when the key is missing or holds another type: a key
 * set by setEnabled read with getInt returns the default. A value stored by setInt widens when
 * read by getLong.
 */
package sdk.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The recorder's numeric settings (feature switches, sizes, bitrates, ...), one key space for all who
 * set and read them.
 */
public final class FeatureToggle {
    public static final Map<Integer, Object> values = new ConcurrentHashMap<>();

    private FeatureToggle() {}

    public static boolean isEnabled(int key, boolean defaultValue) {
        Object v = values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public static void setEnabled(int key, boolean enabled) {
        values.put(key, enabled);
    }

    public static int getInt(int key, int defaultValue) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).intValue() : defaultValue;
    }

    public static void setInt(int key, int value) {
        values.put(key, value);
    }

    public static long getLong(int key, long defaultValue) {
        Object v = values.get(key);
        return v instanceof Number ? ((Number) v).longValue() : defaultValue;
    }
}
