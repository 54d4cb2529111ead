// Stand-in for the UI framework's callback wrapper (obfuscated a.b.a.a.l.e) around a fn0, as kept in the
// callback registry (a.b.a.a.e.a_2).
package a.b.a.a.l;

public final class e {

    public final kotlin.jvm.functions.Function0 a;

    public e(kotlin.jvm.functions.Function0 callback) {
        a = callback;
    }
}
