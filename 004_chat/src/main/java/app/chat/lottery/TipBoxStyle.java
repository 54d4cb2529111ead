/*
 * Stateless singleton style that gives the received object the values 118 and 44 and then calls k,
 * l and j, the same three calls OverflowBoxStyle makes after its size setup.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TipBoxStyle extends Lambda implements Function1 {
    public static final TipBoxStyle INSTANCE = new TipBoxStyle();

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.a.p) obj).a(118.0f, 44.0f);
        ((a.b.a.a.a.p) obj).k();
        ((a.b.a.a.a.p) obj).l();
        ((a.b.a.a.a.p) obj).j();
        return Unit.INSTANCE;
    }

    public TipBoxStyle() {
        super(1);
    }
}
