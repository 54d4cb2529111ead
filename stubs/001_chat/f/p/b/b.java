// Stand-in for Kotlin's Function1 (obfuscated f.p.b.b): invoke is a(p). It extends the real Function1, so
// that the framework's stand-ins take the obfuscated and the real function objects alike.
package f.p.b;

public interface b<P, R> extends kotlin.jvm.functions.Function1<P, R> {
    R a(P p);

    @Override
    default R invoke(P p) {
        return a(p);
    }
}
