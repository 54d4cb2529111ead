/*
 * Takes the container's event scope and hands eventScope.a a ContainerEventHandler holding both
 * this object and the scope, so the handler can reach the page and close it.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class ContainerEventSetup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LotteryContainerBody body;

    public ContainerEventSetup(LotteryContainerBody body) {
        super(1);
        this.body = body;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.b_2 eventScope = (a.b.a.a.m.b_2) obj;
        eventScope.a(new ContainerEventHandler(this, eventScope));
        return Unit.INSTANCE;
    }
}
