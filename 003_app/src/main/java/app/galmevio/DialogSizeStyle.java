package app.galmevio;

/**
 * Dialog box of 333 by 185, children in a column and aligned to the center.
 */
public final class DialogSizeStyle extends c.p.c.i implements c.p.b.b_2 {
    public static final DialogSizeStyle INSTANCE = new DialogSizeStyle();

    @Override
    public Object a(Object o) {
        b.a.a.a.l.a receiver = (b.a.a.a.l.a) o;
        if (receiver == null) {
            c.p.c.h.a("receiver$0");
            throw null;
        }
        receiver.a(333.0f, 185.0f);
        receiver.a(b.a.a.a.e.b_2.COLUMN);
        receiver.a(b.a.a.a.e.a.CENTER);
        return c.m.a;
    }

    public DialogSizeStyle() {
        super(1);
    }
}
