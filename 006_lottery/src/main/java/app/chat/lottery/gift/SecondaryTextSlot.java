package app.chat.lottery.gift;

import e.b.a.a.m.a0;

public final class SecondaryTextSlot extends f.p.c.i implements f.p.b.b {
    /**
     * Holds the tip builder directly, because this slot is added at the tip's top level rather
     * than inside the row.
     */
    public final GalmeVioGiftTipView.TipViewContent content;

    @Override
    public Object a(Object receiver) {
        e.b.a.a.a.p text = (a0) receiver;
        text.b(new SecondaryTextStyle(this));
        return f.m.a;
    }

    public SecondaryTextSlot(GalmeVioGiftTipView.TipViewContent content) {
        super(1);
        this.content = content;
    }
}
