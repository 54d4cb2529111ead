package app.chat.lottery.gift;

public final class GiftImageStyle extends f.p.c.i implements f.p.b.b {
    public final GiftImageSlot slot;

    @Override
    public Object a(Object receiver) {
        e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
        image.d(8.0F);
        image.a(56.0F, 56.0F);
        // The gift's title is used as this image's source. It is read from the tip view's holder
        // when this style runs.
        e.b.a.a.m.e_2 styledImage = (e.b.a.a.m.e_2) e.b.a.a.a.i.a(image, GalmeVioGiftTipView.getGiftHolder(this.slot.giftContent.content.view).getGift().getTitle(), false, 2, null);
        return f.m.a;
    }

    public GiftImageStyle(GiftImageSlot slot) {
        super(1);
        this.slot = slot;
    }
}
