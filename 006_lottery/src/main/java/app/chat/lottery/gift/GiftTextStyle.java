/*
 * Styles the first text line of the tip's row and sets it from the gift's text field, read through
 * the tip view's holder.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftTextStyle extends Lambda implements Function1 {
    public final GiftTextSlot slot;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.m.x text = (e.b.a.a.m.x) receiver;
        text.d(5.5F);
        text.f(7.0F);
        text.i(77.0F);
        text.b(true);
        text.a(1);
        text.j(11.0F);
        text.j();
        text.c("fontFamily", "HYYouYuan_85J");
        LotteryGiftHolder holder = GalmeVioGiftTipView.getGiftHolder(this.slot.giftContent.content.view);
        GiftData gift;
        // A missing holder, gift or text becomes the empty string before it is passed under the
        // "text" key.
        String value = (holder != null && (gift = holder.getGift()) != null) ? gift.text : null;
        if (value == null) {
            value = "";
        }

        text.c("text", value);
        // The color is a fixed value, not taken from the gift.
        Object textColor = new e.b.a.a.a.j(4281545523L);
        text.a((e.b.a.a.a.j) textColor);
        return Unit.INSTANCE;
    }

    public GiftTextStyle(GiftTextSlot slot) {
        super(1);
        this.slot = slot;
    }
}
