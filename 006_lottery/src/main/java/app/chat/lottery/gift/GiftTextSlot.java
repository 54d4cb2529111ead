package app.chat.lottery.gift;

import e.b.a.a.m.a0;

public final class GiftTextSlot extends f.p.c.i implements f.p.b.b {
    public final LotteryGiftContent giftContent;

    @Override
    public Object a(Object receiver) {
        e.b.a.a.a.p text = (a0) receiver;
        // Builds a new style each call, so it can follow giftContent back to the owning tip view.
        text.b(new GiftTextStyle(this));
        return f.m.a;
    }

    public GiftTextSlot(LotteryGiftContent giftContent) {
        super(1);
        this.giftContent = giftContent;
    }
}
