// Stand-in for Kotlin's Function3 (obfuscated b.s.b.d): invoke is a(p1, p2, p3).
package b.s.b;

@SuppressWarnings("rawtypes")
public interface d extends kotlin.jvm.functions.Function3 {

    Object a(Object p1, Object p2, Object p3);

    @Override
    default Object invoke(Object p1, Object p2, Object p3) {
        return a(p1, p2, p3);
    }
}
