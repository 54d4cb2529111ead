/*
 * Builds the row of name labels. It applies GiftCountRowStyle, then OptionApplierC.primary and
 * then secondary, and finally pairs GiftListProvider with GiftItemFactory so that one entry is
 * built from each name. Both new blocks capture this builder to reach the presenter.
 */
package chat.gift.panel;

import kotlin.Unit;
import unnamed.OptionApplierC;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftRowBuilder extends Lambda implements Function1 {
    public final GiftPanelBuilder owner;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.c container = (e.b.a.a.m.c) o;
        Intrinsics.checkParameterIsNotNull(container, "receiver$0");
        container.b(new GiftCountRowStyle(this));
        e.b.a.a.a.i.a(container, OptionApplierC.primary);
        e.b.a.a.a.i.a(container, OptionApplierC.secondary);
        e.b.a.a.a.i.a(container, new GiftListProvider(this), GiftItemFactory.INSTANCE);
        return Unit.INSTANCE;
    }

    public GiftRowBuilder(GiftPanelBuilder owner) {
        super(1);
        this.owner = owner;
    }
}
