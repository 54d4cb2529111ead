// Stand-in for the UI framework's div view (obfuscated e.b.a.a.m.c), a container whose attr is m.a and
// whose event is m.b.
package e.b.a.a.m;

public class c extends e.b.a.a.a.b0<Object, Object> {
    public c() {
        super("div");
    }

    @Override
    public e.b.a.a.a.g e() {
        return new a();
    }

    @Override
    public e.b.a.a.a.e0.c f() {
        return new b();
    }
}
