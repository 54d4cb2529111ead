/*
 * Passes a LotteryImageStyler to the f view's method b. The styler reaches the LotteryEntryPage
 * through this binder's owner handler and picks its image from the current panel status.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 加载图片
 */
public final class LotteryImageBinder extends Lambda implements Function1 {
    public final LotteryEntryPage.LotteryPanelRouteHandler owner;

    @Override
    public Object invoke(Object o) {
        a.b.a.a.a.q view = (a.b.a.a.m.f) o;
        view.b(new LotteryImageStyler(this));
        return Unit.INSTANCE;
    }

    public LotteryImageBinder(LotteryEntryPage.LotteryPanelRouteHandler owner) {
        super(1);
        this.owner = owner;
    }
}
