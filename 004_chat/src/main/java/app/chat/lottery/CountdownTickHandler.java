/*
 * Invoking it with the badge's CountdownEvent installs a click handler. On a click, the handler
 * first reports panel status "1" for the entry and then opens the lottery panel.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * The countdown badge's click: as on the marquee, the status "1" is reported, then the panel page opens.
 */
public final class CountdownTickHandler extends Lambda implements Function1 {
    public final CountdownPanelBinder owner;

    public CountdownTickHandler(CountdownPanelBinder countdownPanelBinder) {
        super(1);
        this.owner = countdownPanelBinder;
    }

    @Override
    public Object invoke(Object obj) {
        // The entry is reached through three owner hops and looked up once, when the handler is
        // installed, not on each click.
        final GalmeVioEntry entry = this.owner.owner.owner.getOuter();
        ((CountdownEvent) obj).setHandler(new Function0<Unit>() {
            @Override
            public Unit invoke() {
                GalmeVioEntry.reportPanelStatus(entry, "1");
                GalmeVioEntry.openLotteryPanel(entry);
                return Unit.INSTANCE;
            }
        });
        return Unit.INSTANCE;
    }
}
