/*
 * Stateless singleton style that calls h and then g on the received object and then passes it,
 * with the "tmes_marquee_bg.png" image, to a.b.a.a.a.k.a. Apart from the image name, it matches
 * CountdownBackgroundStyle step for step.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class MarqueeBackgroundStyle extends Lambda implements Function1 {
    public static final MarqueeBackgroundStyle INSTANCE = new MarqueeBackgroundStyle();

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.d) obj).h();
        ((a.b.a.a.m.d) obj).g();
        a.b.a.a.a.k.a((a.b.a.a.m.d) obj, a.b.a.a.a.g0.e.c.a("tmes_marquee_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public MarqueeBackgroundStyle() {
        super(1);
    }
}
