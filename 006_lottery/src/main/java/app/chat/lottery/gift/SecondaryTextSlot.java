/*
 * Text slot for the tip's last child, which follows the row. Each run creates a SecondaryTextStyle
 * bound to this slot, which reaches the tip view through content.
 */
package app.chat.lottery.gift;

import e.b.a.a.m.a0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SecondaryTextSlot extends Lambda implements Function1 {
    public final GalmeVioGiftTipView.TipViewContent content;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.p text = (a0) receiver;
        text.b(new SecondaryTextStyle(this));
        return Unit.INSTANCE;
    }

    public SecondaryTextSlot(GalmeVioGiftTipView.TipViewContent content) {
        super(1);
        this.content = content;
    }
}
