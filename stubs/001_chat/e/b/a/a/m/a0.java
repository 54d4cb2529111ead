// Stand-in for the UI framework's text view (obfuscated e.b.a.a.m.a0), whose attr is m.x.
package e.b.a.a.m;

public class a0 extends e.b.a.a.a.p {
    public a0() {
        super("text");
    }

    @Override
    public e.b.a.a.a.g e() {
        return new x();
    }
}
