/*
 * Stateless step shared through INSTANCE that passes EmptyHandler to events.a, so the callback
 * registered there does nothing. LotteryPanelRouteHandler passes it to the view's method a.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class PanelInitializer extends Lambda implements Function1 {
    public static final PanelInitializer INSTANCE = new PanelInitializer();

    @Override
    public Object invoke(Object o) {
        a.b.a.a.a.h0.e events = (a.b.a.a.a.h0.e) o;
        events.a(EmptyHandler.INSTANCE);
        return Unit.INSTANCE;
    }

    public PanelInitializer() {
        super(1);
    }
}
