/*
 * Update function for a CountdownViewState: it reads marqueeContent from the LotteryModel of the
 * outer GalmeVioEntry, three owner hops up, and copies it into the state's marqueeText.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MarqueeTextBinder extends Lambda implements Function1 {
    public final CountdownBinder owner;

    public MarqueeTextBinder(CountdownBinder countdownBinder) {
        super(1);
        this.owner = countdownBinder;
    }

    @Override
    public Object invoke(Object obj) {
        CountdownViewState viewState = (CountdownViewState) obj;
        LotteryModel lotteryModel = GalmeVioEntry.lotteryInfoOf(this.owner.owner.owner.getOuter());
        // PROPERTIES[3] is marquee_content and $$delegatedProperties[0] is marqueeText; each index
        // must match its own table.
        String marqueeContent = (String) lotteryModel.marqueeContent$delegate.getValue(lotteryModel, LotteryModel.PROPERTIES[3]);
        viewState.marqueeText$delegate.setValue(viewState, CountdownViewState.$$delegatedProperties[0], marqueeContent);
        return Unit.INSTANCE;
    }
}
