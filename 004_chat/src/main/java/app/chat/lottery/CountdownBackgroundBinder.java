package app.chat.lottery;

/**
 * Stateless, so one INSTANCE is reused. It applies the shared CountdownBackgroundStyle.
 */
public final class CountdownBackgroundBinder extends b.s.c.i implements b.s.b.b_2 {
    public static final CountdownBackgroundBinder INSTANCE = new CountdownBackgroundBinder();

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.m.f) obj).b(CountdownBackgroundStyle.INSTANCE);
        return b.n.a;
    }

    public CountdownBackgroundBinder() {
        super(1);
    }
}
