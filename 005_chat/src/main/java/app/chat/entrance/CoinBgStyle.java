/*
 * Passes LotteryCoinBgImage to imageView.b; because the a.b.a.a.m.f cast is assigned to an
 * a.b.a.a.a.o variable, m.f has to be a subtype of o.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class CoinBgStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final CoinBgStyle INSTANCE = new CoinBgStyle();

    public CoinBgStyle() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.a.o imageView = (a.b.a.a.m.f) obj;
        imageView.b(LotteryCoinBgImage.INSTANCE);
        return Unit.INSTANCE;
    }
}
