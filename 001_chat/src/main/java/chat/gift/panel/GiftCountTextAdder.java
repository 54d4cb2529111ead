/*
 * Holds its GiftPanelContentBuilder and, given an a0 view, passes a new GiftCountTextStyle to the
 * view's b method. The new style keeps this adder as its owner, so it can reach the presenter.
 */
package chat.gift.panel;

import e.b.a.a.m.a0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftCountTextAdder extends Lambda implements Function1 {
    public final GiftPanelContentBuilder owner;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.a.p view = (a0) o;
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        view.b(new GiftCountTextStyle(this));
        return Unit.INSTANCE;
    }

    public GiftCountTextAdder(GiftPanelContentBuilder owner) {
        super(1);
        this.owner = owner;
    }
}
