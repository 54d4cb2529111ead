/*
 * Styles a 67 by 67 image in the main gift view and passes it the gift's title, read through the
 * main view's holder.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftNameStyle extends Lambda implements Function1 {
    public final GiftNameSlot slot;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
        image.f(11.0F);
        image.d(13.5F);
        image.a(67.0F, 67.0F);
        LotteryGiftHolder holder = GalmeVioGiftView.getGiftHolder(this.slot.content.view);
        GiftData gift;
        // Falls back to the empty string when the holder, the gift or the title is null, so
        // e.b.a.a.a.i.a always receives a non-null string.
        String src = (holder != null && (gift = holder.getGift()) != null) ? gift.getTitle() : null;
        if (src == null) {
            src = "";
        }

        e.b.a.a.m.e_2 styledImage = (e.b.a.a.m.e_2) e.b.a.a.a.i.a(image, src, false, 2, null);
        return Unit.INSTANCE;
    }

    public GiftNameStyle(GiftNameSlot slot) {
        super(1);
        this.slot = slot;
    }
}
