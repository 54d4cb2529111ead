package app.chat.entrance;

public final class LotteryTypeZeroCondition extends b.p.c.i implements b.p.b.a_2 {
    public final LotteryContainerBody body;

    public LotteryTypeZeroCondition(LotteryContainerBody body) {
        super(0);
        this.body = body;
    }

    /**
     * Reads lotteryType when called, not when constructed.
     */
    @Override
    public Object a() {
        return GalmeVioPage.access$getLotteryType$p(body.setup.$page) == 0;
    }
}
