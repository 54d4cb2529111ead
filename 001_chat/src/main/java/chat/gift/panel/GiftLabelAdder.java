/*
 * Holds its GiftItemBuilder and, given an a0 view, passes a new GiftLabelStyle to the view's b
 * method. The owner link lets the style reach the gift name.
 */
package chat.gift.panel;

import e.b.a.a.m.a0;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftLabelAdder extends Lambda implements Function1 {
    public final GiftItemBuilder owner;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.a.p view = (a0) o;
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        view.b(new GiftLabelStyle(this));
        return Unit.INSTANCE;
    }

    public GiftLabelAdder(GiftItemBuilder owner) {
        super(1);
        this.owner = owner;
    }
}
