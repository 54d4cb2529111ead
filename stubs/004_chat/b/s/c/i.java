// Stand-in for Kotlin's Lambda base class (obfuscated b.s.c.i): the real one, built with its arity.
package b.s.c;

@SuppressWarnings("rawtypes")
public abstract class i extends kotlin.jvm.internal.Lambda {

    public i(int arity) {
        super(arity);
    }
}
