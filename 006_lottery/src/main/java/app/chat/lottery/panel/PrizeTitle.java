package app.chat.lottery.panel;

/**
 * Adds the fixed prize-title label styled by OpenPrizeTitleStyle.
 */
public final class PrizeTitle extends f.p.c.i implements f.p.b.b {
    public static final PrizeTitle INSTANCE = new PrizeTitle();

    @Override
    public Object a(Object o) {
        e.b.a.a.a.p receiver = (e.b.a.a.m.a0) o;
        if (receiver == null) {
            f.p.c.h.a("receiver$0");
            throw null;
        }
        receiver.b(OpenPrizeTitleStyle.INSTANCE);
        return f.m.a;
    }

    public PrizeTitle() {
        super(1);
    }
}
