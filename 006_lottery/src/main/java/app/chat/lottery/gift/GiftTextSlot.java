/*
 * Text slot in the tip's row, placed after the image slot. Each run creates a GiftTextStyle bound
 * to this slot, which reaches the tip view through giftContent.
 */
package app.chat.lottery.gift;

import e.b.a.a.m.a0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftTextSlot extends Lambda implements Function1 {
    public final LotteryGiftContent giftContent;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.p text = (a0) receiver;
        text.b(new GiftTextStyle(this));
        return Unit.INSTANCE;
    }

    public GiftTextSlot(LotteryGiftContent giftContent) {
        super(1);
        this.giftContent = giftContent;
    }
}
