/*
 * Slot through which the main gift view configures its embedded tip view. Each run creates a
 * TipZIndexStyle bound to this slot so the style can reach the main view through content.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TipZIndexSlot extends Lambda implements Function1 {
    public final GalmeVioGiftView.GiftViewContent content;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.p tipView = (GalmeVioGiftTipView) receiver;
        tipView.b(new TipZIndexStyle(this));
        return Unit.INSTANCE;
    }

    public TipZIndexSlot(GalmeVioGiftView.GiftViewContent content) {
        super(1);
        this.content = content;
    }
}
