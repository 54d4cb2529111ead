/*
 * Gives buttonScope.a a new ConfirmButtonClick bound to that same scope, so a click can pass
 * buttonScope.b() to PageCloser.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class ConfirmButtonBuilder extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final ConfirmButtonBuilder INSTANCE = new ConfirmButtonBuilder();

    public ConfirmButtonBuilder() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.e buttonScope = (a.b.a.a.m.e) obj;
        buttonScope.a(new ConfirmButtonClick(buttonScope));
        return Unit.INSTANCE;
    }
}
