// Stand-in for Kotlin's Function0 (obfuscated b.p.b.a_2 in 005): invoke is a().
package b.p.b;

public interface a_2 {
    Object a();
}
