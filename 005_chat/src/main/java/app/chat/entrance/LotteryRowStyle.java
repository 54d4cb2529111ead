/*
 * Styles the button row: passes 36 to overlayScope.a and 85.5 to overlayScope.b, then ROW for the
 * b_2 enum and CENTER for the c enum.
 */
package app.chat.entrance;

import a.b.a.a.f.b_2;
import a.b.a.a.f.c;
import kotlin.Unit;

public final class LotteryRowStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LotteryRowStyle INSTANCE = new LotteryRowStyle();

    public LotteryRowStyle() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.a_2 overlayScope = (a.b.a.a.m.a_2) obj;
        overlayScope.a(36.0f);
        overlayScope.b(85.5f);
        overlayScope.a(b_2.ROW);
        overlayScope.a(c.CENTER);
        return Unit.INSTANCE;
    }
}
