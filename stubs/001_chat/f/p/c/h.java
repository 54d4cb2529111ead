// Stand-in for Kotlin's Intrinsics (obfuscated f.p.c.h): the null-parameter throw and areEqual.
package f.p.c;

public final class h {
    private h() {
    }

    /** A parameter given null. */
    public static void a(String name) {
        throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
    }

    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
