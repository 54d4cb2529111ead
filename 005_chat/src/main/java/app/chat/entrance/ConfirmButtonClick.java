package app.chat.entrance;

import app.chat.bridge.PageCloser;
import kotlin.Unit;

public final class ConfirmButtonClick extends b.p.c.i implements b.p.b.b_2 {
    public final a.b.a.a.m.e eventScope;

    public ConfirmButtonClick(a.b.a.a.m.e eventScope) {
        super(1);
        this.eventScope = eventScope;
    }

    @Override
    public Object a(Object obj) {
        // Confirm only closes the page. It sends no report, notification or storage write.
        PageCloser.INSTANCE.close(eventScope.b());
        return Unit.INSTANCE;
    }
}
