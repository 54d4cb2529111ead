// Stand-in for Kotlin's Intrinsics as 007 names it (obfuscated h.p.c.h_2): the null-parameter throw.
package h.p.c;

public final class h_2 {
    private h_2() {
    }

    public static void a(String name) {
        throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
    }
}
