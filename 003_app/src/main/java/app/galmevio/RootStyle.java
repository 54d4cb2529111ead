package app.galmevio;

public final class RootStyle extends c.p.c.i implements c.p.b.b_2 {
    public static final RootStyle INSTANCE = new RootStyle();

    @Override
    public Object a(Object o) {
        b.a.a.a.l.c_2 receiver = (b.a.a.a.l.c_2) o;
        if (receiver == null) {
            c.p.c.h.a("receiver$0");
            throw null;
        }
        // Overlay style and no-op click handler are set before the dialog body is added.
        receiver.b(OverlayStyle.INSTANCE);
        receiver.a(ClickAttachStyle.INSTANCE);
        b.a.a.a.a.j.b(receiver, BodyStyle.INSTANCE);
        return c.m.a;
    }

    public RootStyle() {
        super(1);
    }
}
