/*
 * Holds its GiftPanelContentBuilder and, given an e.b.a.a.m.g view, passes a new GiftNameTextStyle
 * to the view's b method so the style can reach the presenter.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftNameTextAdder extends Lambda implements Function1 {
    public final GiftPanelContentBuilder owner;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.a.p view = (e.b.a.a.m.g) o;
        Intrinsics.checkParameterIsNotNull(view, "receiver$0");
        view.b(new GiftNameTextStyle(this));
        return Unit.INSTANCE;
    }

    public GiftNameTextAdder(GiftPanelContentBuilder owner) {
        super(1);
        this.owner = owner;
    }
}
