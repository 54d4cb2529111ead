package app.chat.lottery;

/**
 * Holds no state, so the single shared INSTANCE serves every binder that applies it.
 */
public final class CountdownBackgroundStyle extends b.s.c.i implements b.s.b.b_2 {
    public static final CountdownBackgroundStyle INSTANCE = new CountdownBackgroundStyle();

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.m.d) obj).h();
        ((a.b.a.a.m.d) obj).g();
        // Sets the countdown background image last, after the two calls above on the same object.
        a.b.a.a.a.k.a((a.b.a.a.m.d) obj, a.b.a.a.a.g0.e.c.a("tmes_countdown_bg.png"), false, 2, null);
        return b.n.a;
    }

    public CountdownBackgroundStyle() {
        super(1);
    }
}
