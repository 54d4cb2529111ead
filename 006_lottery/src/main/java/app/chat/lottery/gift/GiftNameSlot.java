package app.chat.lottery.gift;

public final class GiftNameSlot extends f.p.c.i implements f.p.b.b {
    public final GalmeVioGiftView.GiftViewContent content;

    @Override
    public Object a(Object receiver) {
        e.b.a.a.a.p image = (e.b.a.a.m.g) receiver;
        // Builds a fresh style each call, carrying the gift view content so the style can read its
        // holder.
        image.b(new GiftNameStyle(this));
        return f.m.a;
    }

    public GiftNameSlot(GalmeVioGiftView.GiftViewContent content) {
        super(1);
        this.content = content;
    }
}
