package app.chat.lottery.gift;

/**
 * Attribute holder used by both gift views. The gift is stored in a delegate, so every read and
 * write goes through it.
 */
public final class LotteryGiftHolder extends e.b.a.a.a.l {
    public static final f.s.h[] $$delegatedProperties;
    public final f.q.a giftDelegate = e.b.a.a.a.i.b(new GiftData());

    static {
        f.s.h[] properties = new f.s.h[1];
        // Property metadata for "gift". getGift and setGift both use element 0, so the array order
        // must stay fixed.
        f.p.c.k giftProperty = new f.p.c.k(f.p.c.q.a(LotteryGiftHolder.class), "gift", "getGift()Lcom/tencent/tmes/kuikly/view/GiftProps;");
        f.p.c.q.a.a(giftProperty);
        properties[0] = giftProperty;
        $$delegatedProperties = properties;
    }

    public final GiftData getGift() {
        return (GiftData) this.giftDelegate.a(this, $$delegatedProperties[0]);
    }

    public final void setGift(GiftData gift) {
        this.giftDelegate.a(this, $$delegatedProperties[0], gift);
    }
}
