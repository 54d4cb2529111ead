/*
 * Root container lambda built by BodyBuilder. It applies PanelStyler, installs ClickHandler, which
 * hides every gift tip on an event, and adds the PanelContent child.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PanelRoot extends Lambda implements Function1 {
    public final GalmeVioPanelPage.BodyBuilder builder;

    public PanelRoot(GalmeVioPanelPage.BodyBuilder kOpenPlayBodyView) {
        super(1);
        this.builder = kOpenPlayBodyView;
    }

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.c receiver = (e.b.a.a.m.c) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(PanelStyler.INSTANCE);
        receiver.a(new ClickHandler(this));
        // PanelContent keeps this root so that nested lambdas can reach the page through
        // builder.panel.
        e.b.a.a.a.i.c(receiver, new PanelContent(this));
        return Unit.INSTANCE;
    }
}
