// Stand-in for Kotlin's MutablePropertyReference1Impl (obfuscated f.p.c.k): owner, name and signature of a
// delegated property, as the classes record theirs.
package f.p.c;

public final class k implements f.s.h {
    public final Class<?> owner;
    public final String name;
    public final String signature;

    public k(Class<?> owner, String name, String signature) {
        this.owner = owner;
        this.name = name;
        this.signature = signature;
    }
}
