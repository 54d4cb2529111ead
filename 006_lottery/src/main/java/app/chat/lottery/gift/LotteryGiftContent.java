package app.chat.lottery.gift;

public final class LotteryGiftContent extends f.p.c.i implements f.p.b.b {
    public final GalmeVioGiftTipView.TipViewContent content;

    @Override
    public Object a(Object receiver) {
        // The row style goes first. The image child and then the text child are added in that
        // order.
        e.b.a.a.m.c row = (e.b.a.a.m.c) receiver;
        row.b(RowStyle.INSTANCE);
        e.b.a.a.a.i.a(row, new GiftImageSlot(this));
        e.b.a.a.a.i.b(row, new GiftTextSlot(this));
        return f.m.a;
    }

    public LotteryGiftContent(GalmeVioGiftTipView.TipViewContent content) {
        super(1);
        this.content = content;
    }
}
