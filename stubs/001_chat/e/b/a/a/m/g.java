// Stand-in for the UI framework's image view (obfuscated e.b.a.a.m.g), whose attr is m.e_2 and whose event
// is m.f_2.
package e.b.a.a.m;

public class g extends e.b.a.a.a.p {
    public g() {
        super("image");
    }

    @Override
    public e.b.a.a.a.g e() {
        return new e_2();
    }

    @Override
    public e.b.a.a.a.e0.c f() {
        return new f_2();
    }
}
