package app.screen.record.core.util;

/** Parses an int setting, with a default for a missing or malformed value. */
public final class NumberUtils {
    private NumberUtils() {}

    public static int parseInt(String value, int defaultValue) {
        try {
            return value == null ? defaultValue : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
