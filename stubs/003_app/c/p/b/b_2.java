// Stand-in for Kotlin's Function1 (obfuscated c.p.b.b_2): invoke is a(p).
package c.p.b;

public interface b_2<P, R> {
    R a(P p);
}
