package app.chat.lottery.gift;

public final class TipZIndexSlot extends f.p.c.i implements f.p.b.b {
    public final GalmeVioGiftView.GiftViewContent content;

    @Override
    public Object a(Object receiver) {
        e.b.a.a.a.p tipView = (GalmeVioGiftTipView) receiver;
        // Styles the nested tip view. The style needs this slot to reach the parent gift view.
        tipView.b(new TipZIndexStyle(this));
        return f.m.a;
    }

    public TipZIndexSlot(GalmeVioGiftView.GiftViewContent content) {
        super(1);
        this.content = content;
    }
}
