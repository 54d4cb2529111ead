/*
 * Chooses which panel view to register with the container, based on the entry's panel status
 * string, which is read once per call.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 基于状态分发
 */
public final class PanelStateRouter extends Lambda implements Function1 {
    public final GalmeVioEntry.EntryRouteHandler owner;

    @Override
    public Object invoke(Object o) {
        a.b.a.a.a.e0 registry = (a.b.a.a.c.b_2) o;
        String status = GalmeVioEntry.getPanelStatus2(owner.page);
        // countdown_panel builds a GalmeVioCountDownView with CountdownPanelBinder. The three
        // lottery statuses share a LotteryEntryPage with LotteryPanelBinder, and marquee_panel
        // builds a MarqueeView with CountdownBinder. empty_panel or any unknown string registers
        // nothing. The status must not be null, because a switch on a null String throws
        // NullPointerException.
        switch (status) {
            case "countdown_panel": {
                CountdownPanelBinder renderCountdownPanel = new CountdownPanelBinder(this);
                registry.a(new GalmeVioCountDownView(), renderCountdownPanel);
                break;
            }
            case "accept_lottery_panel":
            case "lotterying_panel":
            case "lotteryed_panel": {
                LotteryPanelBinder renderLotteryPanel = new LotteryPanelBinder(this);
                registry.a(new LotteryEntryPage(), renderLotteryPanel);
                break;
            }
            case "marquee_panel": {
                CountdownBinder renderCountdown = new CountdownBinder(this);
                registry.a(new MarqueeView(), renderCountdown);
                break;
            }
            case "empty_panel":
            default:
                break;
        }
        return Unit.INSTANCE;
    }

    public PanelStateRouter(GalmeVioEntry.EntryRouteHandler owner) {
        super(1);
        this.owner = owner;
    }
}
