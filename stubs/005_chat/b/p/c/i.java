// Stand-in for Kotlin's Lambda base class (obfuscated b.p.c.i in 005), built with its arity.
package b.p.c;

public abstract class i {

    public i(int arity) {
    }
}
