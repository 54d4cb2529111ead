/*
 * Given an e.b.a.a.m.b receiver, passes NoopEventHandler.INSTANCE to its a method.
 * GiftPanelBuilder applies it to the panel container so events there are accepted and ignored.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoopHandlerBinder extends Lambda implements Function1 {
    public static final NoopHandlerBinder INSTANCE = new NoopHandlerBinder();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.a.e0.c event = (e.b.a.a.m.b) o;
        Intrinsics.checkParameterIsNotNull(event, "receiver$0");
        event.a(NoopEventHandler.INSTANCE);
        return Unit.INSTANCE;
    }

    public NoopHandlerBinder() {
        super(1);
    }
}
