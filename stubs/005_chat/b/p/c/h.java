// Stand-in for Kotlin's Intrinsics (obfuscated b.p.c.h in 005): a(name) is the throw for a parameter given null.
package b.p.c;

public final class h {

    private h() {
    }

    public static void a(String name) {
        throw new IllegalArgumentException("Parameter specified as non-null is null: " + name);
    }
}
