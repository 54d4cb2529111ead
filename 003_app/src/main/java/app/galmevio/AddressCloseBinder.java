package app.galmevio;

/**
 * Each view gets its own handler bound to it, so the page is resolved from that view at click
 * time.
 */
public final class AddressCloseBinder extends c.p.c.i implements c.p.b.b_2 {
    public static final AddressCloseBinder INSTANCE = new AddressCloseBinder();

    @Override
    public Object a(Object o) {
        b.a.a.a.l.e view = (b.a.a.a.l.e) o;
        if (view == null) {
            c.p.c.h.a("receiver$0");
            throw null;
        }
        view.a(new AddressCloseHandler(view));
        return c.m.a;
    }

    public AddressCloseBinder() {
        super(1);
    }
}
