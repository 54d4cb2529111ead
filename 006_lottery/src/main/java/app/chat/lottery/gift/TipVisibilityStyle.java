/*
 * Styles the tip view's root. It passes the pair 162 and 112 to a and sets the "visibility" key
 * from the gift's tipVisible flag.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TipVisibilityStyle extends Lambda implements Function1 {
    public final GalmeVioGiftTipView.TipViewContent content;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.o style = (e.b.a.a.a.o) receiver;
        // Stays false when the holder or gift is missing, the same as a gift whose flag was never
        // set.
        Boolean tipVisible = Boolean.FALSE;
        style.a(162.0F, 112.0F);
        style.i();
        LotteryGiftHolder holder = GalmeVioGiftTipView.getGiftHolder(this.content.view);
        if (holder != null) {
            GiftData gift = holder.getGift();
            if (gift != null) {
                tipVisible = ((Boolean) gift.tipVisibleDelegate.getValue(gift, GiftData.$$delegatedProperties[0])).booleanValue();
            }
        }

        // The boolean goes through e.b.a.a.a.i.a to become the Integer stored under "visibility".
        // For example, after setTipVisible(true) on the gift, true is passed here.
        style.c("visibility", Integer.valueOf(e.b.a.a.a.i.a(tipVisible.booleanValue())));
        return Unit.INSTANCE;
    }

    public TipVisibilityStyle(GalmeVioGiftTipView.TipViewContent content) {
        super(1);
        this.content = content;
    }
}
