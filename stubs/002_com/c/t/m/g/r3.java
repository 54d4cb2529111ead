package c.t.m.g;

import java.util.LinkedHashSet;
import java.util.List;

/**
 * Stand-in for a list helper of the location SDK (obfuscated, not served): the equality of two
 * boundary point lists, and the number of distinct points of one.
 */
public final class r3 {
    private r3() {
    }

    public static <T> boolean a(List<T> list, List<T> other) {
        return list == null ? other == null : list.equals(other);
    }

    public static <T> int a(List<T> list) {
        return new LinkedHashSet<T>(list).size();
    }
}
