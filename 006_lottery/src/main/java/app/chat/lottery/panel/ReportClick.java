package app.chat.lottery.panel;

import app.chat.lottery.common.PageHelper;

/**
 * On click, closes the page given by target.f(). No report is sent here.
 */
public final class ReportClick extends f.p.c.i implements f.p.b.b {
    public final e.b.a.a.m.f_2 target;

    public ReportClick(e.b.a.a.m.f_2 kikDaemonEvent) {
        super(1);
        this.target = kikDaemonEvent;
    }

    @Override
    public Object a(Object o) {
        if ((e.b.a.a.a.e0.b) o == null) {
            f.p.c.h.a("it");
            throw null;
        }
        // The null check on the click argument runs before closing.
        PageHelper.INSTANCE.closePage(this.target.f());
        return f.m.a;
    }
}
