/*
 * Passes LotteryBgImage to imageView.b; TypeZeroContainer adds it as the background before the
 * icon, in the same way CoinBgStyle is used for the other types.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class LotteryBgStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LotteryBgStyle INSTANCE = new LotteryBgStyle();

    public LotteryBgStyle() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.a.o imageView = (a.b.a.a.m.f) obj;
        imageView.b(LotteryBgImage.INSTANCE);
        return Unit.INSTANCE;
    }
}
