// Stand-in for Kotlin's Lambda base class (obfuscated c.p.c.i), built with its arity.
package c.p.c;

public abstract class i {

    public i(int arity) {
    }
}
