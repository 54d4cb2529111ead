// Stand-in for Kotlin's Intrinsics (obfuscated c.p.c.h): null-parameter and lateinit throws, areEqual.
package c.p.c;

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

    public static void a() {
        throw new NullPointerException();
    }

    /** A lateinit property read before it was set. */
    public static void b(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
