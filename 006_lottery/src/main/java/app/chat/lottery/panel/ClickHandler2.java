/*
 * Event block for each gift view, created by ItemBuilder: registers a ClearSelectionAction on the
 * LotteryGiftStyle receiver's click, passing itself so the action can reach both its ItemBuilder's
 * item and the panel's gift list.
 */
package app.chat.lottery.panel;

import app.chat.lottery.gift.LotteryGiftStyle;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class ClickHandler2
        extends Lambda
        implements Function1
{
    public final ItemBuilder parent;

    public ClickHandler2(ItemBuilder paramItemBuilder)
    {
        super(1);
        parent = paramItemBuilder;
    }

    @Override
    public final Object invoke(Object paramLotteryGiftStyle)
    {
        if (paramLotteryGiftStyle == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((LotteryGiftStyle)paramLotteryGiftStyle).click(new ClearSelectionAction(this));
        return Unit.INSTANCE;
    }
}
