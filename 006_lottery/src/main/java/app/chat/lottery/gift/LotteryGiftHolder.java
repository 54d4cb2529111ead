/*
 * Attribute holder used by both gift views, with one delegated property, gift, whose initial value
 * is a fresh GiftData. Child styles read it with getGift, and TipZIndexStyle passes the main
 * view's gift into the tip view's holder with setGift.
 */
package app.chat.lottery.gift;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class LotteryGiftHolder extends e.b.a.a.a.l {
    /**
     * The single "gift" property reference, used as the key for every get and set on giftDelegate.
     */
    public static final KProperty[] $$delegatedProperties;
    public final ReadWriteProperty giftDelegate = e.b.a.a.a.i.b(new GiftData());

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl giftProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LotteryGiftHolder.class), "gift", "getGift()Lcom/tencent/tmes/kuikly/view/GiftProps;");
        Reflection.mutableProperty1(giftProperty);
        properties[0] = giftProperty;
        $$delegatedProperties = properties;
    }

    public final GiftData getGift() {
        return (GiftData) this.giftDelegate.getValue(this, $$delegatedProperties[0]);
    }

    public final void setGift(GiftData gift) {
        this.giftDelegate.setValue(this, $$delegatedProperties[0], gift);
    }
}
