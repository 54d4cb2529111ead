// Stand-in for Kotlin's Intrinsics (obfuscated b.s.c.h): a parameter given null, and areEqual.
package b.s.c;

public final class h {

    private h() {
    }

    public static void a(String name) {
        throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
    }

    public static boolean a(Object first, Object second) {
        return kotlin.jvm.internal.Intrinsics.areEqual(first, second);
    }
}
