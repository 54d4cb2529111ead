package app.chat.lottery.gift;

public final class TipsImageStyle extends f.p.c.i implements f.p.b.b {
    /**
     * Stateless, so one shared instance serves every tip. The image source is built from
     * "tmes_tips.png".
     */
    public static final TipsImageStyle INSTANCE = new TipsImageStyle();

    @Override
    public Object a(Object receiver) {
        e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
        image.g();
        image.a(0.0F, 0.0F, 0.0F, 0.0F);
        e.b.a.a.a.i.a(image, e.b.a.a.a.d0.e_2.c.b("tmes_tips.png"), false, 2, null);
        return f.m.a;
    }

    public TipsImageStyle() {
        super(1);
    }
}
