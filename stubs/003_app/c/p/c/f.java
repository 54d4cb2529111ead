// Stand-in for Kotlin's Float companion (obfuscated c.p.c.f): a is the constant the callers compare an
// edge's value with before setting it, the "undefined" value NaN.
package c.p.c;

public final class f {

    public static final float a = Float.NaN;

    private f() {
    }
}
