package app.galmevio;

/**
 * Attaches NoOpClickHandler to the receiver, so its clicks have no effect.
 */
public final class ClickAttachStyle extends c.p.c.i implements c.p.b.b_2 {
    public static final ClickAttachStyle INSTANCE = new ClickAttachStyle();

    @Override
    public Object a(Object o) {
        b.a.a.a.a.d0.c_2 receiver = (b.a.a.a.l.b_2) o;
        if (receiver == null) {
            c.p.c.h.a("receiver$0");
            throw null;
        }
        receiver.a(NoOpClickHandler.INSTANCE);
        return c.m.a;
    }

    public ClickAttachStyle() {
        super(1);
    }
}
