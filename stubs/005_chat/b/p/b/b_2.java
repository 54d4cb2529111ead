// Stand-in for Kotlin's Function1 (obfuscated b.p.b.b_2 in 005): invoke is a(p).
package b.p.b;

public interface b_2 {
    Object a(Object p);
}
