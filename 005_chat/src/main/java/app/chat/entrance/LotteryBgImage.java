/*
 * Image style for the type 0 background: calls e() and d() on the scope, then sets the background
 * image resource through i.a; LotteryCoinBgImage does the same with its coin image.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import a.b.a.a.a.z.e.c;
import kotlin.Unit;

public final class LotteryBgImage extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LotteryBgImage INSTANCE = new LotteryBgImage();

    public LotteryBgImage() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.d viewScope = (a.b.a.a.m.d) obj;
        viewScope.e();
        viewScope.d();
        i.a(viewScope, c.a("tmes_ams_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }
}
