/*
 * No-op callback shared through INSTANCE: it ignores its argument and returns Unit.
 * PanelInitializer passes it to events.a.
 */
package app.chat.lottery;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class EmptyHandler extends Lambda implements Function1 {
    public static final EmptyHandler INSTANCE = new EmptyHandler();

    @Override
    public Object invoke(Object o) {
        return Unit.INSTANCE;
    }

    public EmptyHandler() {
        super(1);
    }
}
