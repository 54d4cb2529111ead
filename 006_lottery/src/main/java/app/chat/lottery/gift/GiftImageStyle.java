/*
 * Styles the gift image in the tip's row. It passes 8 to d and the pair 56, 56 to a, then passes
 * the gift's title, read through the tip view's holder, to e.b.a.a.a.i.a together with the image.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftImageStyle extends Lambda implements Function1 {
    public final GiftImageSlot slot;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
        image.d(8.0F);
        image.a(56.0F, 56.0F);
        e.b.a.a.m.e_2 styledImage = (e.b.a.a.m.e_2) e.b.a.a.a.i.a(image, GalmeVioGiftTipView.getGiftHolder(this.slot.giftContent.content.view).getGift().getTitle(), false, 2, null);
        return Unit.INSTANCE;
    }

    public GiftImageStyle(GiftImageSlot slot) {
        super(1);
        this.slot = slot;
    }
}
