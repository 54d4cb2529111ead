/*
 * Styles the tip's second text block and sets it from the gift's content field, read through the
 * tip view's holder. Unlike GiftTextStyle, it passes 2 to a and uses its own font family and
 * color.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SecondaryTextStyle extends Lambda implements Function1 {
    public final SecondaryTextSlot slot;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.m.x text = (e.b.a.a.m.x) receiver;
        text.f(6.0F);
        text.d(8.0F);
        text.i(145.0F);
        text.b(true);
        text.j(10.0F);
        text.j();
        text.a(2);
        text.c("fontFamily", "FZLANTY_ZHONGCUJW--GB1-0");
        LotteryGiftHolder holder = GalmeVioGiftTipView.getGiftHolder(this.slot.content.view);
        GiftData gift;
        // A missing holder, gift or content becomes the empty string, so the "text" key always
        // gets a string.
        String value = (holder != null && (gift = holder.getGift()) != null) ? gift.content : null;
        if (value == null) {
            value = "";
        }

        text.c("text", value);
        Object textColor = new e.b.a.a.a.j(4284835173L);
        text.a((e.b.a.a.a.j) textColor);
        return Unit.INSTANCE;
    }

    public SecondaryTextStyle(SecondaryTextSlot slot) {
        super(1);
        this.slot = slot;
    }
}
