/*
 * Configures the LotteryEntryPage that PanelStateRouter creates. Method b gets a PanelTextBinder,
 * which copies the entry's status into the view state, and method a gets a LotteryPanelRouter,
 * which installs LotteryPanelClickHandler.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 抽奖面板配置
 */
public final class LotteryPanelBinder extends Lambda implements Function1 {
    public final PanelStateRouter owner;

    @Override
    public Object invoke(Object o) {
        LotteryEntryPage page = (LotteryEntryPage) o;
        page.b(new PanelTextBinder(this));
        page.a(new LotteryPanelRouter(this));
        return Unit.INSTANCE;
    }

    public LotteryPanelBinder(PanelStateRouter owner) {
        super(1);
        this.owner = owner;
    }
}
