package app.chat.lottery.gift;

public final class GiftImageSlot extends f.p.c.i implements f.p.b.b {
    public final LotteryGiftContent giftContent;

    @Override
    public Object a(Object receiver) {
        e.b.a.a.a.p image = (e.b.a.a.m.g) receiver;
        // Builds a new style per call, because the style reaches its tip view through this slot.
        image.b(new GiftImageStyle(this));
        return f.m.a;
    }

    public GiftImageSlot(LotteryGiftContent giftContent) {
        super(1);
        this.giftContent = giftContent;
    }
}
