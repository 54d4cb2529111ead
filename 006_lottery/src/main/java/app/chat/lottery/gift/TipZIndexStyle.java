/*
 * Configures the tip from the main view's side. It puts 1 under the "zIndex" key, passes fixed
 * numbers to h and c, and hands the main view's gift to the tip's holder.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TipZIndexStyle extends Lambda implements Function1 {
    public final TipZIndexSlot slot;

    @Override
    public Object invoke(Object receiver) {
        LotteryGiftHolder holder = (LotteryGiftHolder) receiver;
        holder.c("zIndex", Integer.valueOf(1));
        holder.g();
        holder.h(15.0F);
        holder.c(-154.5F);
        // Without this setGift call, the tip's holder keeps its own initial empty GiftData, which
        // is what the tip's child styles would then read.
        holder.setGift(GalmeVioGiftView.getGiftHolder(this.slot.content.view).getGift());
        return Unit.INSTANCE;
    }

    public TipZIndexStyle(TipZIndexSlot slot) {
        super(1);
        this.slot = slot;
    }
}
