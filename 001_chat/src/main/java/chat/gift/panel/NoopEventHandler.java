/*
 * Event handler that rejects a null event and otherwise ignores it. The single shared INSTANCE is
 * handed out by NoopHandlerBinder.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoopEventHandler extends Lambda implements Function1 {
    public static final NoopEventHandler INSTANCE = new NoopEventHandler();

    @Override
    public Object invoke(Object o) {
        Intrinsics.checkParameterIsNotNull((e.b.a.a.a.e0.b) o, "it");
        return Unit.INSTANCE;
    }

    public NoopEventHandler() {
        super(1);
    }
}
