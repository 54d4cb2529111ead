package app.chat.lottery.panel;

import unnamed.ClientConfigurer;

/**
 * Builds the panel content in call order. ButtonsLayer is added last.
 */
public final class PanelContent extends f.p.c.i implements f.p.b.b {
    public final PanelRoot page;

    public PanelContent(PanelRoot pageRoot) {
        super(1);
        this.page = pageRoot;
    }

    @Override
    public Object a(Object o) {
        e.b.a.a.m.c receiver = (e.b.a.a.m.c) o;
        if (receiver == null) {
            f.p.c.h.a("receiver$0");
            throw null;
        }
        // Sizing is set before any child is added.
        receiver.b(PageSizing.INSTANCE);
        // ClientConfigurer.primary is added before ClientConfigurer.secondary.
        e.b.a.a.a.i.a(receiver, ClientConfigurer.primary);
        e.b.a.a.a.i.a(receiver, ClientConfigurer.secondary);
        e.b.a.a.a.i.c(receiver, new LotteryContentBuilder(this));
        e.b.a.a.a.i.c(receiver, new GalmeVioBuilder(this));
        e.b.a.a.a.i.a(receiver, new ButtonBuilder(this));
        e.b.a.a.a.i.c(receiver, new ButtonsLayer(this));
        return f.m.a;
    }
}
