/*
 * Image slot of the main gift view. Each run creates a GiftNameStyle bound to this slot, letting
 * the style reach the view through content.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftNameSlot extends Lambda implements Function1 {
    public final GalmeVioGiftView.GiftViewContent content;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.p image = (e.b.a.a.m.g) receiver;
        image.b(new GiftNameStyle(this));
        return Unit.INSTANCE;
    }

    public GiftNameSlot(GalmeVioGiftView.GiftViewContent content) {
        super(1);
        this.content = content;
    }
}
