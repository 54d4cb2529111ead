// Stand-in for the UI framework's repeating timer (obfuscated a.b.a.a.l.b_2): a whether it runs, b the
// tick, c the delay before the first tick and d the interval, both in ms.
package a.b.a.a.l;

public final class b_2 {

    public boolean a;
    public kotlin.jvm.functions.Function0 b;
    public int c;
    public int d;
}
