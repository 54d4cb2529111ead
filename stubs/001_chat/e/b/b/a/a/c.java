// Stand-in for the UI framework's list view (obfuscated e.b.b.a.a.c), a scrolling container whose attr is
// e.b.b.a.a.a.
package e.b.b.a.a;

public class c extends e.b.a.a.a.b0<Object, Object> {
    public c() {
        super("list");
    }

    @Override
    public e.b.a.a.a.g e() {
        return new a();
    }
}
