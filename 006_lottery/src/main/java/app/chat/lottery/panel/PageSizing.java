/*
 * Shared singleton lambda that gives the panel content container fixed values: 667 and 375 through
 * a, a call to i, and CENTER from e.b.a.a.f.a. PanelStyler applies the same alignment value to the
 * root.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PageSizing extends Lambda implements Function1 {
    public static final PageSizing INSTANCE = new PageSizing();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.a receiver = (e.b.a.a.m.a) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.a(667.0f, 375.0f);
        receiver.i();
        receiver.a(e.b.a.a.f.a.CENTER);
        return Unit.INSTANCE;
    }

    public PageSizing() {
        super(1);
    }
}
