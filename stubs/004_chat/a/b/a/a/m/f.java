// Stand-in for the UI framework's image view (obfuscated a.b.a.a.m.f), whose attr is a.b.a.a.m.d.
package a.b.a.a.m;

public final class f extends a.b.a.a.a.q {

    public f() {
        super("image");
    }

    @Override
    protected a.b.a.a.a.i createAttr() {
        return new d();
    }
}
