// Stand-in for the UI framework's event handler wrapper (obfuscated a.b.a.a.a.h0.d) around a fn1.
package a.b.a.a.a.h0;

public final class d {

    public final kotlin.jvm.functions.Function1 a;

    public d(kotlin.jvm.functions.Function1 handler) {
        a = handler;
    }
}
