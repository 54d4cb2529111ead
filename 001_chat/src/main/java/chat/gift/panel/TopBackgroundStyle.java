/*
 * Stateless style block that, on an e.b.a.a.m.e_2 receiver, calls h, then passes 0 to g, c and f
 * and 23 to b, and attaches the top background image. It differs from BottomBackgroundStyle by
 * calling g instead of a and passing 23 instead of 42.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TopBackgroundStyle extends Lambda implements Function1 {
    public static final TopBackgroundStyle INSTANCE = new TopBackgroundStyle();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.e_2 attr = (e.b.a.a.m.e_2) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        attr.h();
        attr.g(0.0F);
        attr.c(0.0F);
        attr.f(0.0F);
        attr.b(23.0F);
        e.b.a.a.a.i.a(attr, e.b.a.a.a.d0.e_2.c.b("tmes_top_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public TopBackgroundStyle() {
        super(1);
    }
}
