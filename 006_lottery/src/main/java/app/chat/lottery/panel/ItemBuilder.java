/*
 * Sets up one GalmeVioGiftView for one gift: TitleStyle adds a bottom margin and gives item to the
 * gift holder, and ClickHandler2 wires the click that makes this gift's tip the shown one.
 */
package app.chat.lottery.panel;

import app.chat.lottery.gift.GalmeVioGiftView;
import app.chat.lottery.gift.GiftData;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final  class ItemBuilder
        extends Lambda
        implements Function1
{
    public final ItemBinder parent;
    /**
     * The gift this view stands for; TitleStyle and ClearSelectionAction both read it through
     * parent.
     */
    public final GiftData item;

    public ItemBuilder(ItemBinder paramItemBinder ,GiftData paramLotteryGiftItem)
    {
        super(1);
        parent = paramItemBinder;
        item = paramLotteryGiftItem;
    }

    @Override
    public final Object invoke(Object paramGalmeVioGiftView)
    {
        if (paramGalmeVioGiftView == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        ((GalmeVioGiftView)paramGalmeVioGiftView).attr(new TitleStyle(this));
        ((GalmeVioGiftView)paramGalmeVioGiftView).event(new ClickHandler2(this));
        return Unit.INSTANCE;
    }
}
