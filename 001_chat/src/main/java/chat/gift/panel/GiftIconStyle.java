/*
 * Stateless style block that GiftPanelContentBuilder applies first to its container. It passes 0
 * to e and d, then 63.5 and 72.5 to a, and then calls j.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftIconStyle extends Lambda implements Function1 {
    public static final GiftIconStyle INSTANCE = new GiftIconStyle();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.a attr = (e.b.a.a.m.a) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        attr.e(0.0F);
        attr.d(0.0F);
        attr.a(63.5F, 72.5F);
        attr.j();
        return Unit.INSTANCE;
    }

    public GiftIconStyle() {
        super(1);
    }
}
