package app.chat.entrance;

import kotlin.Unit;

public final class LotteryBgStyle extends b.p.c.i implements b.p.b.b_2 {
    public static final LotteryBgStyle INSTANCE = new LotteryBgStyle();

    public LotteryBgStyle() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        // Applies the type 0 background image.
        a.b.a.a.a.o imageView = (a.b.a.a.m.f) obj;
        imageView.b(LotteryBgImage.INSTANCE);
        return Unit.INSTANCE;
    }
}
