package app.chat.entrance;

import a.b.a.a.a.i;
import a.b.a.a.a.z.e.c;
import kotlin.Unit;

public final class LotteryCoinBgImage extends b.p.c.i implements b.p.b.b_2 {
    public static final LotteryCoinBgImage INSTANCE = new LotteryCoinBgImage();

    public LotteryCoinBgImage() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        // Background for other types. It sets up the same way as LotteryBgImage; only the asset
        // differs.
        a.b.a.a.m.d viewScope = (a.b.a.a.m.d) obj;
        viewScope.e();
        viewScope.d();
        i.a(viewScope, c.a("tmes_qqcoin_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }
}
