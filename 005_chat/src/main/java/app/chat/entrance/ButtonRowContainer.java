/*
 * Fills the button row: LotteryRowStyle goes to row.b, then the confirm button built by
 * LotteryButtonsRow and the address button are added through i.a, in that order.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import kotlin.Unit;

public final class ButtonRowContainer extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final OtherTypeContainer container;

    public ButtonRowContainer(OtherTypeContainer container) {
        super(1);
        this.container = container;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.c row = (a.b.a.a.m.c) obj;
        row.b(LotteryRowStyle.INSTANCE);
        i.a(row, LotteryButtonsRow.INSTANCE);
        i.a(row, new AddressButton(this));
        return Unit.INSTANCE;
    }
}
