/*
 * Attribute block for a gift holder: sets a 12 bottom margin and hands the holder the GiftData its
 * ItemBuilder was made with, so each gift view shows the gift ItemBinder created it for.
 */
package app.chat.lottery.panel;

import app.chat.lottery.gift.LotteryGiftHolder;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TitleStyle
        extends Lambda
        implements Function1
{
    public final ItemBuilder parent;

    public TitleStyle(ItemBuilder paramItemBuilder)
    {
        super(1);
        parent = paramItemBuilder;
    }

    @Override
    public final Object invoke(Object paramLotteryGiftHolder)
    {
        if (paramLotteryGiftHolder == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((LotteryGiftHolder)paramLotteryGiftHolder).marginBottom(12.0F);
        ((LotteryGiftHolder)paramLotteryGiftHolder).setGift(parent.item);
        return Unit.INSTANCE;
    }
}
