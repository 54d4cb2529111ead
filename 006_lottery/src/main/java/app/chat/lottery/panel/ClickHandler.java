/*
 * PanelRoot attaches this lambda to the root container. When it is invoked on a b receiver, it
 * registers a CloseListener, which hides the tip of every gift on the page on each later event.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ClickHandler extends Lambda implements Function1 {
    public final PanelRoot page;

    public ClickHandler(PanelRoot pageRoot) {
        super(1);
        this.page = pageRoot;
    }

    @Override
    public Object invoke(Object o) {
        e.b.a.a.a.e0.c receiver = (e.b.a.a.m.b) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        // Passing this lets the listener reach the page through page.builder.panel.
        receiver.a(new CloseListener(this));
        return Unit.INSTANCE;
    }
}
