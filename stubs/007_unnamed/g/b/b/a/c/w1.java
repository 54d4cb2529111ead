// Stand-in for an attr block of the app that the first commit lacks (obfuscated g.b.b.a.c.w1.b): marks the view.
package g.b.b.a.c;

public final class w1 {
    public static final kotlin.jvm.functions.Function1<Object, kotlin.Unit> b = g.b.a.a.a.p.named("g.b.b.a.c.w1");

    private w1() {
    }
}
