package app.chat.lottery.gift;

public final class GiftBackgroundSlot extends f.p.c.i implements f.p.b.b {
    /**
     * Stateless slot. It applies the shared TipsImageStyle to the tip's background image child.
     */
    public static final GiftBackgroundSlot INSTANCE = new GiftBackgroundSlot();

    @Override
    public Object a(Object receiver) {
        e.b.a.a.a.p image = (e.b.a.a.m.g) receiver;
        image.b(TipsImageStyle.INSTANCE);
        return f.m.a;
    }

    public GiftBackgroundSlot() {
        super(1);
    }
}
