/*
 * Lays out the non-zero types: LotteryFrameStyle goes to container.b, then the coin background and
 * the icon are added through i.a and the button row through i.b, in that order.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import kotlin.Unit;

public final class OtherTypeContainer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final OtherTypeBranch branch;

    public OtherTypeContainer(OtherTypeBranch branch) {
        super(1);
        this.branch = branch;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.c container = (a.b.a.a.m.c) obj;
        container.b(LotteryFrameStyle.INSTANCE);
        i.a(container, CoinBgStyle.INSTANCE);
        i.a(container, new OtherTypeIconImage(this));
        i.b(container, new ButtonRowContainer(this));
        return Unit.INSTANCE;
    }
}
