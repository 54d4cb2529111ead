package app.chat.lottery;

/**
 * Stateless, so one INSTANCE is reused. It applies MarqueeBackgroundStyle.
 */
public final class MarqueeBackgroundBinder extends b.s.c.i implements b.s.b.b_2 {
    public static final MarqueeBackgroundBinder INSTANCE = new MarqueeBackgroundBinder();

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.m.f) obj).b(MarqueeBackgroundStyle.INSTANCE);
        return b.n.a;
    }

    public MarqueeBackgroundBinder() {
        super(1);
    }
}
