/*
 * Shared singleton lambda that applies fixed layout values to an a receiver: 101.5 through f, 25
 * through d, and the ROW value of e.b.a.a.f.b, as RowLayout also does. It then calls j and passes
 * the pair 275 and 16.5 to a.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class HeaderRow extends Lambda implements Function1 {
    public static final HeaderRow INSTANCE = new HeaderRow();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.a receiver = (e.b.a.a.m.a) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.f(101.5f);
        receiver.d(25.0f);
        receiver.a(e.b.a.a.f.b.ROW);
        receiver.j();
        receiver.a(275.0f, 16.5f);
        return Unit.INSTANCE;
    }

    public HeaderRow() {
        super(1);
    }
}
