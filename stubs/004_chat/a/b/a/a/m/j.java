// Stand-in for the UI framework's text view (obfuscated a.b.a.a.m.j): attr a.b.a.a.m.g, event
// a.b.a.a.m.h.
package a.b.a.a.m;

public final class j extends a.b.a.a.a.q {

    public j() {
        super("text");
    }

    @Override
    protected a.b.a.a.a.i createAttr() {
        return new g();
    }

    @Override
    protected a.b.a.a.a.h0.e createEvent() {
        return new h();
    }
}
