// Stand-in for the UI framework's div view, whose obfuscated name 004 never writes (005 writes it as m.c):
// a container whose attr is a.b.a.a.m.a_2.
package a.b.a.a.m;

public final class c extends a.b.a.a.a.e0<a_2, Object> {

    public c() {
        super("div");
    }

    @Override
    protected a.b.a.a.a.i createAttr() {
        return new a_2();
    }
}
