package app.chat.lottery.panel;

/**
 * Fixed page-body sizing shared through INSTANCE.
 */
public final class PageSizing extends f.p.c.i implements f.p.b.b {
    public static final PageSizing INSTANCE = new PageSizing();

    @Override
    public Object a(Object o) {
        e.b.a.a.m.a receiver = (e.b.a.a.m.a) o;
        if (receiver == null) {
            f.p.c.h.a("receiver$0");
            throw null;
        }
        // Size is fixed at 667 by 375, with CENTER alignment set after it.
        receiver.a(667.0f, 375.0f);
        receiver.i();
        receiver.a(e.b.a.a.f.a.CENTER);
        return f.m.a;
    }

    public PageSizing() {
        super(1);
    }
}
