// Stand-in for Kotlin's Function1 (obfuscated b.s.b.b_2): invoke is a(p). It is a kotlin Function1, as the
// half of 004 that writes Kotlin's real names receives the same objects.
package b.s.b;

@SuppressWarnings("rawtypes")
public interface b_2<P, R> extends kotlin.jvm.functions.Function1 {

    Object a(Object p);

    @Override
    default Object invoke(Object p) {
        return a(p);
    }
}
