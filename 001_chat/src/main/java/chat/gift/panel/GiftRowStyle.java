package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Stateless style shared by every name entry. It passes 70 and 17.5, then 7.5, and lays its
 * children out as a ROW aligned with FLEX_END. The 17.5 must stay in step with calcRowHeight.
 */
public final class GiftRowStyle extends Lambda implements Function1 {
    public static final GiftRowStyle INSTANCE = new GiftRowStyle();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.a attr = (e.b.a.a.m.a) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        attr.a(70.0F, 17.5F);
        attr.d(7.5F);
        attr.a(e.b.a.a.f.b.ROW);
        attr.a(e.b.a.a.f.a.FLEX_END);
        return Unit.INSTANCE;
    }

    public GiftRowStyle() {
        super(1);
    }
}
