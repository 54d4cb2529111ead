// Stand-in for Kotlin's Function0 (obfuscated c.p.b.a): invoke is a().
package c.p.b;

public interface a<R> {
    R a();
}
