/*
 * Shared singleton lambda that registers a ReportClick on an f_2 receiver. A later event on that
 * receiver then closes the page its f() returns.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PanelBuilder extends Lambda implements Function1 {
    public static final PanelBuilder INSTANCE = new PanelBuilder();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.f_2 receiver = (e.b.a.a.m.f_2) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        // The receiver itself is handed over because ReportClick calls f() on it only when the
        // event fires.
        receiver.a(new ReportClick(receiver));
        return Unit.INSTANCE;
    }

    public PanelBuilder() {
        super(1);
    }
}
