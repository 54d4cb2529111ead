// Stand-in for Kotlin's MutablePropertyReference1Impl (obfuscated b.s.c.k): owner, name and signature of
// a delegated property.
package b.s.c;

public final class k implements b.w.h {

    public final Class<?> owner;
    public final String name;
    public final String signature;

    public k(Class<?> owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }
}
