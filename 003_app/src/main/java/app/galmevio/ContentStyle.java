package app.galmevio;

/**
 * Adds the background layer to the receiver through DialogBackgroundStyle.
 */
public final class ContentStyle extends c.p.c.i implements c.p.b.b_2 {
    public static final ContentStyle INSTANCE = new ContentStyle();

    @Override
    public Object a(Object o) {
        b.a.a.a.a.p receiver = (b.a.a.a.l.f) o;
        if (receiver == null) {
            c.p.c.h.a("receiver$0");
            throw null;
        }
        receiver.b(DialogBackgroundStyle.INSTANCE);
        return c.m.a;
    }

    public ContentStyle() {
        super(1);
    }
}
