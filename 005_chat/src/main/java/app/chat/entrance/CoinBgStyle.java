package app.chat.entrance;

import kotlin.Unit;

public final class CoinBgStyle extends b.p.c.i implements b.p.b.b_2 {
    public static final CoinBgStyle INSTANCE = new CoinBgStyle();

    public CoinBgStyle() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        // Applies the coin background image.
        a.b.a.a.a.o imageView = (a.b.a.a.m.f) obj;
        imageView.b(LotteryCoinBgImage.INSTANCE);
        return Unit.INSTANCE;
    }
}
