package app.chat.lottery;

/**
 * Builds a new CountdownTextStyle on each call, because that style needs this binder to reach the
 * outer view.
 */
public final class CountdownTextBinder extends b.s.c.i implements b.s.b.b_2 {
    public final GalmeVioCountDownView.LotteryViewBinder owner;

    public CountdownTextBinder(GalmeVioCountDownView.LotteryViewBinder lotteryViewBinder) {
        super(1);
        this.owner = lotteryViewBinder;
    }

    @Override
    public Object a(Object obj) {
        ((a.b.a.a.m.j) obj).b(new CountdownTextStyle(this));
        return b.n.a;
    }
}
