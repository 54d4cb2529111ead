// Stand-in for the UI framework's condition of a VELSE view (obfuscated a.b.a.a.c.e in 005): always true, so the
// view shows whenever the conditional before it shows nothing.
package a.b.a.a.c;

public final class e {

    public static final kotlin.jvm.functions.Function0 b = () -> true;

    private e() {
    }
}
