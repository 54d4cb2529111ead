package app.chat.lottery.panel;

import app.chat.lottery.gift.GalmeVioGiftView;
import app.chat.lottery.gift.GiftData;
import app.ui.list.LoopView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Called by the loop view for each gift item. It rejects a null receiver or item, then adds a
 * newly created GalmeVioGiftView for that item on every call.
 */
public final  class ItemBinder
        extends Lambda
        implements Function2
{
    public final GalmeVioBuilder parent;

    public ItemBinder(GalmeVioBuilder paramGalmeVioBuilder)
    {
        super(2);
        parent = paramGalmeVioBuilder;
    }

    @Override
    public final Object invoke(Object receiver, Object paramLotteryGiftItem)
    {
        if (receiver == null)
        {
            Intrinsics.checkNotNullParameter(null, "receiver$0");
            throw null;
        }
        if (paramLotteryGiftItem == null)
        {
            Intrinsics.checkNotNullParameter(null, "item");
            throw null;
        }
        ((LoopView)receiver).addChild(new GalmeVioGiftView(), new ItemBuilder(this, (GiftData)paramLotteryGiftItem));
        return Unit.INSTANCE;
    }
}
