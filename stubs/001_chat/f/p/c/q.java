// Stand-in for Kotlin's Reflection (obfuscated f.p.c.q): a(Class) gives the class reference, and its
// factory a registers a property reference, which this stand-in hands back as it is.
package f.p.c;

public final class q {
    public static final q a = new q();

    private q() {
    }

    public static Class<?> a(Class<?> type) {
        return type;
    }

    public k a(k property) {
        return property;
    }
}
