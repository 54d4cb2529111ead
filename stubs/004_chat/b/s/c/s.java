// Stand-in for Kotlin's Reflection (obfuscated b.s.c.s): a(Class) is the class reference, and its factory
// a registers a property reference, which this stand-in hands back as it is.
package b.s.c;

public final class s {

    public static final s a = new s();

    private s() {
    }

    public static Class<?> a(Class<?> type) {
        return type;
    }

    public k a(k property) {
        return property;
    }
}
