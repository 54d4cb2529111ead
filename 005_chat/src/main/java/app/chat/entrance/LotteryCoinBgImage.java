/*
 * Image style for the coin background of the non-zero types: calls e() and d() on the scope, then
 * sets the coin background image through i.a, in the same way as LotteryBgImage.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import a.b.a.a.a.z.e.c;
import kotlin.Unit;

public final class LotteryCoinBgImage extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LotteryCoinBgImage INSTANCE = new LotteryCoinBgImage();

    public LotteryCoinBgImage() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.d viewScope = (a.b.a.a.m.d) obj;
        viewScope.e();
        viewScope.d();
        i.a(viewScope, c.a("tmes_qqcoin_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }
}
