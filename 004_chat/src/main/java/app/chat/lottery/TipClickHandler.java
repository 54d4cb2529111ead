/*
 * Click callback: after rejecting a null argument, it fetches the outer MarqueeView's
 * CountdownEvent and runs the handler set on it, such as the CountdownStarter that
 * CountdownStartBinder installs.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TipClickHandler extends Lambda implements Function1 {
    public final TipClickBinder owner;

    public TipClickHandler(TipClickBinder tipClickBinder) {
        super(1);
        this.owner = tipClickBinder;
    }

    @Override
    public Object invoke(Object obj) {
        if (obj == null) {
            Intrinsics.checkParameterIsNotNull(null, "it");
            throw null;
        }
        CountdownEvent event = MarqueeView.eventOf(this.owner.owner.getOuter());
        // With both checks in place, a click before any event or handler exists does nothing
        // instead of throwing.
        if (event != null) {
            Function0<Unit> handler = event.getHandler();
            if (handler != null) {
                // The handler's Unit result is discarded; the click returns Unit either way.
                Unit result = handler.invoke();
            }
        }
        return Unit.INSTANCE;
    }
}
