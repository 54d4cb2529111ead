package app.galmevio;

/**
 * Accepts any non-null event and does nothing; a null event throws.
 */
public final class NoOpClickHandler extends c.p.c.i implements c.p.b.b_2 {
    public static final NoOpClickHandler INSTANCE = new NoOpClickHandler();

    @Override
    public Object a(Object o) {
        b.a.a.a.a.d0.b_2 it = (b.a.a.a.a.d0.b_2) o;
        if (it == null) {
            c.p.c.h.a("it");
            throw null;
        }
        return c.m.a;
    }

    public NoOpClickHandler() {
        super(1);
    }
}
