/*
 * Acts on a panel event according to the entry's current status. For accept_lottery_panel it
 * reports "4" and opens the address page, and for lotteryed_panel it reports "3" and opens the
 * result page; any other status does nothing.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * 抽奖面板点击事件
 */
public final class LotteryPanelClickHandler extends Lambda implements Function1 {
    public final LotteryPanelRouter owner;

    @Override
    public Object invoke(Object o) {
        // The owner chain is LotteryPanelRouter, LotteryPanelBinder, PanelStateRouter,
        // EntryRouteHandler, then its page. Each check reads the status again.
        if (Intrinsics.areEqual((Object) GalmeVioEntry.getPanelStatus2(owner.owner.owner.owner.page),
                (Object) "accept_lottery_panel")) {
            owner.owner.owner.owner.page.reportLotteryStatus("4");
            owner.owner.owner.owner.page.openAddressPage();
        }
        if (Intrinsics.areEqual((Object) GalmeVioEntry.getPanelStatus2(owner.owner.owner.owner.page),
                (Object) "lotteryed_panel")) {
            owner.owner.owner.owner.page.reportLotteryStatus("3");
            owner.owner.owner.owner.page.openResultPage();
        }
        return Unit.INSTANCE;
    }

    public LotteryPanelClickHandler(LotteryPanelRouter owner) {
        super(1);
        this.owner = owner;
    }
}
