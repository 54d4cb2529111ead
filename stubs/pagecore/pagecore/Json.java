// Stand-in for the page runtime's JSON object: an ordered map with the optString-style getters, written
// as JSON text by toString and read back by parse. Arrays are java.util.List.
package pagecore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

public class Json {

    public final Map<String, Object> map = new LinkedHashMap<>();

    public Json put(String key, Object value) {
        map.put(key, value);
        return this;
    }

    /** The value as text ("" when absent), the way the pages read ids and names. */
    public String optString(String key) {
        Object value = map.get(key);
        return value == null ? "" : value instanceof String ? (String) value : write(value);
    }

    @Override
    public String toString() {
        return write(this);
    }

    /** JSON text of a value; whole floats lose their ".0", anything else non-JSON is written as its text. */
    public static String write(Object value) {
        if (value == null || value instanceof Boolean) return String.valueOf(value);
        if (value instanceof Float || value instanceof Double) {
            double d = ((Number) value).doubleValue();
            return d == Math.rint(d) && !Double.isInfinite(d) ? String.valueOf((long) d) : value.toString();
        }
        if (value instanceof Number) return value.toString();
        StringBuilder out = new StringBuilder();
        if (value instanceof Json || value instanceof List) {
            boolean object = value instanceof Json;
            out.append(object ? '{' : '[');
            for (Object item : object ? ((Json) value).map.entrySet() : (List<?>) value) {
                if (out.length() > 1) out.append(',');
                if (object) {
                    Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
                    out.append(write(String.valueOf(entry.getKey()))).append(':');
                    item = entry.getValue();
                }
                out.append(write(item));
            }
            return out.append(object ? '}' : ']').toString();
        }
        out.append('"');
        for (char ch : value.toString().toCharArray()) {
            if (ch == '"' || ch == '\\') out.append('\\').append(ch);
            else if (ch == '\n') out.append("\\n");
            else if (ch < ' ') out.append(String.format("\\u%04x", (int) ch));
            else out.append(ch);
        }
        return out.append('"').toString();
    }

    /** Reads JSON text; objects are made by newObject, so a page gets its own JSON class throughout. */
    public static Object parse(String text, Supplier<? extends Json> newObject) {
        Reader reader = new Reader(text, newObject);
        Object value = reader.value();
        reader.skipSpace();
        if (reader.at < text.length()) throw reader.error();
        return value;
    }

    private static final class Reader {
        final String text;
        final Supplier<? extends Json> newObject;
        int at;

        Reader(String text, Supplier<? extends Json> newObject) {
            this.text = text;
            this.newObject = newObject;
        }

        IllegalArgumentException error() {
            return new IllegalArgumentException("bad JSON at " + at + ": " + text);
        }

        void skipSpace() {
            while (at < text.length() && Character.isWhitespace(text.charAt(at))) at++;
        }

        boolean take(char ch) {
            skipSpace();
            if (at < text.length() && text.charAt(at) == ch) {
                at++;
                return true;
            }
            return false;
        }

        Object value() {
            skipSpace();
            if (take('{')) {
                Json object = newObject.get();
                if (take('}')) return object;
                do {
                    skipSpace();
                    String key = string();
                    if (!take(':')) throw error();
                    object.put(key, value());
                } while (take(','));
                if (!take('}')) throw error();
                return object;
            }
            if (take('[')) {
                List<Object> list = new ArrayList<>();
                if (take(']')) return list;
                do list.add(value()); while (take(','));
                if (!take(']')) throw error();
                return list;
            }
            if (at < text.length() && text.charAt(at) == '"') return string();
            int start = at;
            while (at < text.length() && "{}[],:\" \t\r\n".indexOf(text.charAt(at)) < 0) at++;
            String word = text.substring(start, at);
            switch (word) {
                case "true": return Boolean.TRUE;
                case "false": return Boolean.FALSE;
                case "null": return null;
                default:
                    try {
                        return word.matches("-?\\d+") ? (Object) Long.valueOf(word) : (Object) Double.valueOf(word);
                    } catch (NumberFormatException e) {
                        throw error();
                    }
            }
        }

        String string() {
            if (at >= text.length() || text.charAt(at++) != '"') throw error();
            StringBuilder out = new StringBuilder();
            while (at < text.length()) {
                char ch = text.charAt(at++);
                if (ch == '"') return out.toString();
                if (ch == '\\' && at < text.length()) {
                    char esc = text.charAt(at++);
                    if (esc == 'u') {
                        out.append((char) Integer.parseInt(text.substring(at, at + 4), 16));
                        at += 4;
                    } else {
                        out.append(esc == 'n' ? '\n' : esc == 't' ? '\t' : esc == 'r' ? '\r' : esc == 'b' ? '\b' : esc == 'f' ? '\f' : esc);
                    }
                } else {
                    out.append(ch);
                }
            }
            throw error();
        }
    }
}
