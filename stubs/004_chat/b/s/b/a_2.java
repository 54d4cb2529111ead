// Stand-in for Kotlin's Function0 (obfuscated b.s.b.a_2): invoke is a(). It is a kotlin Function0, as the
// half of 004 that writes Kotlin's real names receives the same objects.
package b.s.b;

@SuppressWarnings("rawtypes")
public interface a_2<R> extends kotlin.jvm.functions.Function0 {

    R a();

    @Override
    default Object invoke() {
        return a();
    }
}
