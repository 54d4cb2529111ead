/*
 * Copies the entry's current panel status into the LotteryEntryPage's CountdownViewState by
 * writing panelStatus$delegate with property index 2.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 同步面板状态
 */
public final class PanelTextBinder extends Lambda implements Function1 {
    public final LotteryPanelBinder owner;

    @Override
    public Object invoke(Object o) {
        CountdownViewState viewState = (CountdownViewState) o;
        // The status comes from the GalmeVioEntry through the owner chain LotteryPanelBinder,
        // PanelStateRouter, EntryRouteHandler.
        String status = GalmeVioEntry.getPanelStatus2(owner.owner.owner.page);
        viewState.panelStatus$delegate.setValue(viewState, CountdownViewState.$$delegatedProperties[2], status);
        return Unit.INSTANCE;
    }

    public PanelTextBinder(LotteryPanelBinder owner) {
        super(1);
        this.owner = owner;
    }
}
