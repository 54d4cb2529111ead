/*
 * Tap action for the countdown panel: walks four owner hops up to the outer GalmeVioEntry, reports
 * panel status "1", and then opens the lottery panel.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CountdownStarter extends Lambda implements Function0 {
    public final CountdownStartBinder owner;

    public CountdownStarter(CountdownStartBinder countdownStartBinder) {
        super(0);
        this.owner = countdownStartBinder;
    }

    @Override
    public final Object invoke() {
        // The status is reported first, so it has already been sent if opening the panel throws.
        GalmeVioEntry.reportPanelStatus(this.owner.owner.owner.owner.getOuter(), "1");
        GalmeVioEntry.openLotteryPanel(this.owner.owner.owner.owner.getOuter());
        return Unit.INSTANCE;
    }
}
