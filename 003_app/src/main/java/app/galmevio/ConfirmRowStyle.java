package app.galmevio;

/**
 * Row holding only the prompt text from ConfirmTextStyle.
 */
public final class ConfirmRowStyle extends c.p.c.i implements c.p.b.b_2 {
    public static final ConfirmRowStyle INSTANCE = new ConfirmRowStyle();

    @Override
    public Object a(Object o) {
        b.a.a.a.a.p receiver = (b.a.a.a.l.j) o;
        if (receiver == null) {
            c.p.c.h.a("receiver$0");
            throw null;
        }
        receiver.b(ConfirmTextStyle.INSTANCE);
        return c.m.a;
    }

    public ConfirmRowStyle() {
        super(1);
    }
}
