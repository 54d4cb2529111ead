/*
 * Stateless style block that, given an e.b.a.a.m.e_2 receiver, calls h, then passes 0, 0, 0 and 42
 * to a, c, f and b, and finally attaches the bottom background image through e.b.a.a.a.i.a. One
 * shared INSTANCE serves every use because it captures nothing.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BottomBackgroundStyle extends Lambda implements Function1 {
    public static final BottomBackgroundStyle INSTANCE = new BottomBackgroundStyle();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.e_2 attr = (e.b.a.a.m.e_2) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        attr.h();
        attr.a(0.0F);
        attr.c(0.0F);
        attr.f(0.0F);
        // TopBackgroundStyle passes 23 to the same method, so these two values keep the two
        // backgrounds apart.
        attr.b(42.0F);
        e.b.a.a.a.i.a(attr, e.b.a.a.a.d0.e_2.c.b("tmes_bottom_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public BottomBackgroundStyle() {
        super(1);
    }
}
