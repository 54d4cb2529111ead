/*
 * Update function for a CountdownViewState: it fetches the current countdown string from the outer
 * GalmeVioEntry, reached through three owner hops from CountdownPanelBinder, and stores it in the
 * state's countDownText property.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CountdownTextUpdater extends Lambda implements Function1 {
    public final CountdownPanelBinder owner;

    public CountdownTextUpdater(CountdownPanelBinder countdownPanelBinder) {
        super(1);
        this.owner = countdownPanelBinder;
    }

    @Override
    public Object invoke(Object obj) {
        CountdownViewState viewState = (CountdownViewState) obj;
        String countDownText = GalmeVioEntry.getCountDownText(this.owner.owner.owner.getOuter());
        // Index 1 must stay countDownText; another index would pass the delegate a different
        // property reference.
        viewState.countDownText$delegate.setValue(viewState, CountdownViewState.$$delegatedProperties[1], countDownText);
        return Unit.INSTANCE;
    }
}
