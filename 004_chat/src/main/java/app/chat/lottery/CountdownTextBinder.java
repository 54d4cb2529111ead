/*
 * Content builder installed by GalmeVioCountDownView.LotteryViewBinder; it passes a new
 * CountdownTextStyle, which keeps this binder as its owner, to the b method of the received object
 * so that the style can reach the outer view.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CountdownTextBinder extends Lambda implements Function1 {
    public final GalmeVioCountDownView.LotteryViewBinder owner;

    public CountdownTextBinder(GalmeVioCountDownView.LotteryViewBinder lotteryViewBinder) {
        super(1);
        this.owner = lotteryViewBinder;
    }

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.j) obj).b(new CountdownTextStyle(this));
        return Unit.INSTANCE;
    }
}
