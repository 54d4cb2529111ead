/*
 * Stateless singleton function that passes the CountdownBackgroundStyle singleton to the b method
 * of the object it receives and returns Unit; LotteryViewBinder in GalmeVioCountDownView installs
 * it.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CountdownBackgroundBinder extends Lambda implements Function1 {
    public static final CountdownBackgroundBinder INSTANCE = new CountdownBackgroundBinder();

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.f) obj).b(CountdownBackgroundStyle.INSTANCE);
        return Unit.INSTANCE;
    }

    public CountdownBackgroundBinder() {
        super(1);
    }
}
