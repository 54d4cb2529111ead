package app.chat.lottery.gift;

public final class GiftBackgroundStyle extends f.p.c.i implements f.p.b.b {
    /**
     * Shared, stateless style for the gift view's root. It passes 93 by 106.
     */
    public static final GiftBackgroundStyle INSTANCE = new GiftBackgroundStyle();

    @Override
    public Object a(Object receiver) {
        e.b.a.a.a.g style = (e.b.a.a.a.o) receiver;
        style.a(93.0F, 106.0F);
        return f.m.a;
    }

    public GiftBackgroundStyle() {
        super(1);
    }
}
