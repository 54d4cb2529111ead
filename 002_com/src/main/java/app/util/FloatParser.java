package app.util;

/** Parses a float setting, with a default for a missing or malformed value. */
public final class FloatParser {
    private FloatParser() {}

    public static Float parse(String value, int defaultValue) {
        try {
            return value == null ? (float) defaultValue : Float.parseFloat(value.trim());
        } catch (NumberFormatException e) {
            return (float) defaultValue;
        }
    }
}
