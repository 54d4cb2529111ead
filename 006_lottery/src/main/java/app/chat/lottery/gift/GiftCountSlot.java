package app.chat.lottery.gift;

import e.b.a.a.m.a0;

public final class GiftCountSlot extends f.p.c.i implements f.p.b.b {
    public final GalmeVioGiftView.GiftViewContent content;

    @Override
    public Object a(Object receiver) {
        e.b.a.a.a.p text = (a0) receiver;
        // Builds a new style per call, so it can reach the gift view through content.
        text.b(new GiftCountStyle(this));
        return f.m.a;
    }

    public GiftCountSlot(GalmeVioGiftView.GiftViewContent content) {
        super(1);
        this.content = content;
    }
}
