/*
 * Holds the click callback that CountdownStartBinder installs and TipClickHandler runs; each
 * setHandler call replaces the earlier handler.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class CountdownEvent extends a.b.a.a.a.n {
    /**
     * Null until setHandler runs, which is why TipClickHandler checks it before invoking.
     */
    public Function0<Unit> handler;

    public final void setHandler(Function0<Unit> handler) {
        if (handler != null) {
            this.handler = handler;
        } else {
            // A null handler is rejected because the Kotlin intrinsic throws, so the throw null
            // after it is not reached.
            Intrinsics.checkParameterIsNotNull(null, "handler");
            throw null;
        }
    }

    public final Function0<Unit> getHandler() {
        return handler;
    }
}
