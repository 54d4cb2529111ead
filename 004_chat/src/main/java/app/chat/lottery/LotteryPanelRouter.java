/*
 * Connects LotteryPanelBinder to LotteryPanelClickHandler by passing a new handler, bound to this
 * router, to the n object's method a.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 抽奖面板点击事件
 */
public final class LotteryPanelRouter extends Lambda implements Function1 {
    public final LotteryPanelBinder owner;

    @Override
    public Object invoke(Object o) {
        a.b.a.a.a.n panel = (a.b.a.a.a.n) o;
        panel.a(new LotteryPanelClickHandler(this));
        return Unit.INSTANCE;
    }

    public LotteryPanelRouter(LotteryPanelBinder owner) {
        super(1);
        this.owner = owner;
    }
}
