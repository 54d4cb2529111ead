/*
 * Stateless singleton style that gives the received object the values 51.5 and 44, passes 51.5
 * again through d and 15 through a.b.a.a.a.k.a, calls k, l and j, and sets an "overflow" attribute
 * from k.a(true).
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OverflowBoxStyle extends Lambda implements Function1 {
    public static final OverflowBoxStyle INSTANCE = new OverflowBoxStyle();

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.a_2) obj).a(51.5f, 44.0f);
        ((a.b.a.a.m.a_2) obj).d(51.5f);
        a.b.a.a.a.k.a((a.b.a.a.m.a_2) obj, 0.0f, 0.0f, 0.0f, 15.0f, 7, null);
        ((a.b.a.a.m.a_2) obj).k();
        ((a.b.a.a.m.a_2) obj).l();
        ((a.b.a.a.m.a_2) obj).j();
        ((a.b.a.a.m.a_2) obj).c("overflow", Integer.valueOf(a.b.a.a.a.k.a(true)));
        return Unit.INSTANCE;
    }

    public OverflowBoxStyle() {
        super(1);
    }
}
