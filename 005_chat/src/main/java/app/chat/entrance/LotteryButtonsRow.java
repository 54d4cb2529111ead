package app.chat.entrance;

import kotlin.Unit;

public final class LotteryButtonsRow extends b.p.c.i implements b.p.b.b_2 {
    public static final LotteryButtonsRow INSTANCE = new LotteryButtonsRow();

    public LotteryButtonsRow() {
        super(1);
    }

    @Override
    public Object a(Object obj) {
        // The confirm button is the first child of the button row.
        a.b.a.a.m.f view = (a.b.a.a.m.f) obj;
        view.b(ConfirmButtonStyle.INSTANCE);
        view.a(ConfirmButtonBuilder.INSTANCE);
        return Unit.INSTANCE;
    }
}
