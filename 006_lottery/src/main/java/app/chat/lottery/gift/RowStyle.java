/*
 * Shared, stateless style for the tip's image-and-text row, passed to b first by
 * LotteryGiftContent. It passes fixed numbers to f and b and the ROW value to a.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RowStyle extends Lambda implements Function1 {
    public static final RowStyle INSTANCE = new RowStyle();

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.m.a row = (e.b.a.a.m.a) receiver;
        row.f(5.0F);
        row.b(56.0F);
        row.a(e.b.a.a.f.b.ROW);
        return Unit.INSTANCE;
    }

    public RowStyle() {
        super(1);
    }
}
