/*
 * Shared singleton lambda that styles the row container used by ButtonsLayer. It calls g() and
 * passes four zeros to a, 145.5 to e, 277 to f, 448.5 to d, and the ROW value of e.b.a.a.f.b.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class RowLayout extends Lambda implements Function1 {
    public static final RowLayout INSTANCE = new RowLayout();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.a receiver = (e.b.a.a.m.a) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.g();
        receiver.a(0.0f, 0.0f, 0.0f, 0.0f);
        receiver.e(145.5f);
        // 84 is the third of the four numbers passed to i.a; the 11 and null follow as that
        // helper's trailing arguments.
        e.b.a.a.a.i.a(receiver, 0.0f, 0.0f, 84.0f, 0.0f, 11, null);
        receiver.f(277.0f);
        receiver.d(448.5f);
        receiver.a(e.b.a.a.f.b.ROW);
        return Unit.INSTANCE;
    }

    public RowLayout() {
        super(1);
    }
}
