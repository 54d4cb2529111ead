/*
 * Stateless singleton that passes the MarqueeBackgroundStyle singleton to the b method of the
 * received object; it works like CountdownBackgroundBinder but uses the marquee style.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MarqueeBackgroundBinder extends Lambda implements Function1 {
    public static final MarqueeBackgroundBinder INSTANCE = new MarqueeBackgroundBinder();

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.f) obj).b(MarqueeBackgroundStyle.INSTANCE);
        return Unit.INSTANCE;
    }

    public MarqueeBackgroundBinder() {
        super(1);
    }
}
