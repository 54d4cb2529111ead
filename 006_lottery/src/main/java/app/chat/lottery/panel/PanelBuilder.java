package app.chat.lottery.panel;

/**
 * Binds a ReportClick to each receiver it is applied to.
 */
public final class PanelBuilder extends f.p.c.i implements f.p.b.b {
    public static final PanelBuilder INSTANCE = new PanelBuilder();

    @Override
    public Object a(Object o) {
        e.b.a.a.m.f_2 receiver = (e.b.a.a.m.f_2) o;
        if (receiver == null) {
            f.p.c.h.a("receiver$0");
            throw null;
        }
        // The listener holds this same receiver, so the click closes this page.
        receiver.a(new ReportClick(receiver));
        return f.m.a;
    }

    public PanelBuilder() {
        super(1);
    }
}
