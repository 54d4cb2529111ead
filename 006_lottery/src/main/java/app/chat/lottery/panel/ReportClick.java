/*
 * Event listener that, when it fires, closes the page returned by the target's f(). The target is
 * the f_2 receiver that PanelBuilder registered it on.
 */
package app.chat.lottery.panel;

import app.chat.lottery.common.PageHelper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReportClick extends Lambda implements Function1 {
    public final e.b.a.a.m.f_2 target;

    public ReportClick(e.b.a.a.m.f_2 kikDaemonEvent) {
        super(1);
        this.target = kikDaemonEvent;
    }

    @Override
    public Object invoke(Object o) {
        if ((e.b.a.a.a.e0.b) o == null) {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        // f() is called at event time, not when the listener is created.
        PageHelper.INSTANCE.closePage(this.target.f());
        return Unit.INSTANCE;
    }
}
