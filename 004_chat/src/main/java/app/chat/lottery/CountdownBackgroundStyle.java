/*
 * Stateless singleton style function that calls h and then g on the received object, and then
 * passes it, with the image resolved from "tmes_countdown_bg.png", to a.b.a.a.a.k.a;
 * CountdownBackgroundBinder supplies it.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class CountdownBackgroundStyle extends Lambda implements Function1 {
    public static final CountdownBackgroundStyle INSTANCE = new CountdownBackgroundStyle();

    @Override
    public Object invoke(Object obj) {
        ((a.b.a.a.m.d) obj).h();
        ((a.b.a.a.m.d) obj).g();
        a.b.a.a.a.k.a((a.b.a.a.m.d) obj, a.b.a.a.a.g0.e.c.a("tmes_countdown_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public CountdownBackgroundStyle() {
        super(1);
    }
}
