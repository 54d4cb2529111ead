package app.chat.lottery.gift;

public final class GiftNameStyle extends f.p.c.i implements f.p.b.b {
    public final GiftNameSlot slot;

    @Override
    public Object a(Object receiver) {
        e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
        image.f(11.0F);
        image.d(13.5F);
        image.a(67.0F, 67.0F);
        LotteryGiftHolder holder = GalmeVioGiftView.getGiftHolder(this.slot.content.view);
        GiftData gift;
        // The title serves as the image source. A missing holder or gift falls back to an empty
        // source.
        String src = (holder != null && (gift = holder.getGift()) != null) ? gift.getTitle() : null;
        if (src == null) {
            src = "";
        }

        e.b.a.a.m.e_2 styledImage = (e.b.a.a.m.e_2) e.b.a.a.a.i.a(image, src, false, 2, null);
        return f.m.a;
    }

    public GiftNameStyle(GiftNameSlot slot) {
        super(1);
        this.slot = slot;
    }
}
