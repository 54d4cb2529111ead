package app.chat.lottery.gift;

public final class GiftBgStyle extends f.p.c.i implements f.p.b.b {
    /**
     * Shared, stateless style. The image source is built from "tmes_gift_bg.png", the same way
     * TipsImageStyle builds its source.
     */
    public static final GiftBgStyle INSTANCE = new GiftBgStyle();

    @Override
    public Object a(Object receiver) {
        e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
        image.g();
        image.a(0.0F, 0.0F, 0.0F, 0.0F);
        e.b.a.a.a.i.a(image, e.b.a.a.a.d0.e_2.c.b("tmes_gift_bg.png"), false, 2, null);
        return f.m.a;
    }

    public GiftBgStyle() {
        super(1);
    }
}
