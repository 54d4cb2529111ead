/*
 * Builds only the confirm button, the first of the two buttons in ButtonRowContainer:
 * ConfirmButtonStyle goes to view.b and ConfirmButtonBuilder goes to view.a.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class LotteryButtonsRow extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LotteryButtonsRow INSTANCE = new LotteryButtonsRow();

    public LotteryButtonsRow() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.f view = (a.b.a.a.m.f) obj;
        view.b(ConfirmButtonStyle.INSTANCE);
        view.a(ConfirmButtonBuilder.INSTANCE);
        return Unit.INSTANCE;
    }
}
