// Stand-in for Kotlin's Reflection (obfuscated c.p.c.q): a(Class) gives the class reference, and its
// factory a registers a property reference, which this stand-in hands back as it is.
package c.p.c;

public final class q {

    public static final q a = new q();

    private q() {
    }

    public static Class<?> a(Class<?> type) {
        return type;
    }

    public n a(n property) {
        return property;
    }
}
