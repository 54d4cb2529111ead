// Stand-in for an attr block of the app that the first commit lacks (obfuscated g.b.b.a.c.q.b): marks the view.
package g.b.b.a.c;

public final class q {
    public static final kotlin.jvm.functions.Function1<Object, kotlin.Unit> b = g.b.a.a.a.p.named("g.b.b.a.c.q");

    private q() {
    }
}
