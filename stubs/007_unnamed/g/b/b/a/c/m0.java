// Stand-in for an attr block of the app that the first commit lacks (obfuscated g.b.b.a.c.m0.b): marks the view.
package g.b.b.a.c;

public final class m0 {
    public static final kotlin.jvm.functions.Function1<Object, kotlin.Unit> b = g.b.a.a.a.p.named("g.b.b.a.c.m0");

    private m0() {
    }
}
