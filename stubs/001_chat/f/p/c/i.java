// Stand-in for Kotlin's Lambda base class (obfuscated f.p.c.i), built with its arity.
package f.p.c;

public abstract class i {
    public i(int arity) {
    }
}
