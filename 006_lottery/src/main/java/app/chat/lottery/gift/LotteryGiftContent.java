/*
 * Builds the tip's row. RowStyle.INSTANCE is passed to b first, then the image slot and the text
 * slot are added. Each slot is given this object so its style can climb to the tip view through
 * content.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class LotteryGiftContent extends Lambda implements Function1 {
    public final GalmeVioGiftTipView.TipViewContent content;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.m.c row = (e.b.a.a.m.c) receiver;
        row.b(RowStyle.INSTANCE);
        e.b.a.a.a.i.a(row, new GiftImageSlot(this));
        e.b.a.a.a.i.b(row, new GiftTextSlot(this));
        return Unit.INSTANCE;
    }

    public LotteryGiftContent(GalmeVioGiftTipView.TipViewContent content) {
        super(1);
        this.content = content;
    }
}
