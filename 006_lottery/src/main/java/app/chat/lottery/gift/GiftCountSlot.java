/*
 * Text slot for the gift count in the main view. Each run creates a GiftCountStyle bound to this
 * slot, so the style can reach the view through content.
 */
package app.chat.lottery.gift;

import e.b.a.a.m.a0;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftCountSlot extends Lambda implements Function1 {
    public final GalmeVioGiftView.GiftViewContent content;

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.p text = (a0) receiver;
        text.b(new GiftCountStyle(this));
        return Unit.INSTANCE;
    }

    public GiftCountSlot(GalmeVioGiftView.GiftViewContent content) {
        super(1);
        this.content = content;
    }
}
