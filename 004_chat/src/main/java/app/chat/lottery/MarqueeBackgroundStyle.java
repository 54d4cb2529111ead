package app.chat.lottery;

public final class MarqueeBackgroundStyle extends b.s.c.i implements b.s.b.b_2 {
    public static final MarqueeBackgroundStyle INSTANCE = new MarqueeBackgroundStyle();

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.m.d) obj).h();
        ((a.b.a.a.m.d) obj).g();
        // Same steps as CountdownBackgroundStyle, with the marquee image instead of the countdown
        // one.
        a.b.a.a.a.k.a((a.b.a.a.m.d) obj, a.b.a.a.a.g0.e.c.a("tmes_marquee_bg.png"), false, 2, null);
        return b.n.a;
    }

    public MarqueeBackgroundStyle() {
        super(1);
    }
}
