package app.chat.lottery.gift;

public final class GiftBgSlot extends f.p.c.i implements f.p.b.b {
    /**
     * Stateless slot that applies the shared GiftBgStyle to the gift view's background image
     * child.
     */
    public static final GiftBgSlot INSTANCE = new GiftBgSlot();

    @Override
    public Object a(Object receiver) {
        e.b.a.a.a.p image = (e.b.a.a.m.g) receiver;
        image.b(GiftBgStyle.INSTANCE);
        return f.m.a;
    }

    public GiftBgSlot() {
        super(1);
    }
}
