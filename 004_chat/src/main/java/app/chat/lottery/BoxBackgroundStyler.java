/*
 * Stateless styler shared through INSTANCE. On the d view it calls h() and g(), then passes the
 * box background image resource, resolved through c.a, to k.a with false and 2.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 抽奖框样式设置
 */
public final class BoxBackgroundStyler extends Lambda implements Function1 {
    public static final BoxBackgroundStyler INSTANCE = new BoxBackgroundStyler();

    @Override
    public Object invoke(Object o) {
        a.b.a.a.m.d view = (a.b.a.a.m.d) o;
        view.h();
        view.g();
        a.b.a.a.a.k.a(view, a.b.a.a.a.g0.e.c.a("tmes_box_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public BoxBackgroundStyler() {
        super(1);
    }
}
