/*
 * Image slot inside the tip's row. Each run creates a GiftImageStyle bound to this slot, which
 * reaches the tip view through giftContent.content.view.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftImageSlot extends Lambda implements Function1 {
    public final LotteryGiftContent giftContent;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.p image = (e.b.a.a.m.g) receiver;
        image.b(new GiftImageStyle(this));
        return Unit.INSTANCE;
    }

    public GiftImageSlot(LotteryGiftContent giftContent) {
        super(1);
        this.giftContent = giftContent;
    }
}
