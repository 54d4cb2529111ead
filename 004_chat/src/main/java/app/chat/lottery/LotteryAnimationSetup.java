/*
 * Stateless step shared through INSTANCE that passes BoxBackgroundStyler to the f view's method b.
 * LotteryPanelRouteHandler attaches it through k.a.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 宝箱背景
 */
public final class LotteryAnimationSetup extends Lambda implements Function1 {
    public static final LotteryAnimationSetup INSTANCE = new LotteryAnimationSetup();

    @Override
    public Object invoke(Object o) {
        a.b.a.a.a.q view = (a.b.a.a.m.f) o;
        view.b(BoxBackgroundStyler.INSTANCE);
        return Unit.INSTANCE;
    }

    public LotteryAnimationSetup() {
        super(1);
    }
}
