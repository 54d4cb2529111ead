/*
 * Fills the panel content container. PageSizing styles it, then the two ClientConfigurer lambdas
 * and four builders add children in the order written, with ButtonsLayer last.
 */
package app.chat.lottery.panel;

import unnamed.ClientConfigurer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PanelContent extends Lambda implements Function1 {
    public final PanelRoot page;

    public PanelContent(PanelRoot pageRoot) {
        super(1);
        this.page = pageRoot;
    }

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.c receiver = (e.b.a.a.m.c) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(PageSizing.INSTANCE);
        e.b.a.a.a.i.a(receiver, ClientConfigurer.primary);
        e.b.a.a.a.i.a(receiver, ClientConfigurer.secondary);
        // The builders from here on receive this, which gives them a path to the page through
        // page.builder.panel.
        e.b.a.a.a.i.c(receiver, new LotteryContentBuilder(this));
        e.b.a.a.a.i.c(receiver, new GalmeVioBuilder(this));
        e.b.a.a.a.i.a(receiver, new ButtonBuilder(this));
        e.b.a.a.a.i.c(receiver, new ButtonsLayer(this));
        return Unit.INSTANCE;
    }
}
