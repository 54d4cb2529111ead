// Stand-in for Kotlin's PropertyReference1Impl (obfuscated c.p.c.n): owner, name and signature of a
// property, as the lazy singletons record theirs.
package c.p.c;

public final class n implements c.s.h {

    public final Class<?> owner;
    public final String name;
    public final String signature;

    public n(Class<?> owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }
}
