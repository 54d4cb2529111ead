/*
 * Zero-argument supplier that returns GalmeVioEntry.getPanelStatus2 for the outer entry view each
 * time it runs; it reads through EntryRouteHandler.getOuter and caches no value.
 */
package app.chat.lottery;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class LotteryStateSupplier extends Lambda implements Function0 {
    public final GalmeVioEntry.EntryRouteHandler owner;

    public LotteryStateSupplier(GalmeVioEntry.EntryRouteHandler entryViewBinder) {
        super(0);
        this.owner = entryViewBinder;
    }

    @Override
    public Object invoke() {
        return GalmeVioEntry.getPanelStatus2(this.owner.getOuter());
    }
}
