/*
 * Holds the panel's state as one delegated property. Its value starts as a new GiftItem and is
 * read through getGift, which the panel's blocks use for names, quantity and icon.
 */
package chat.gift.panel;

import lottery.page.GiftItem;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class GiftPanelModel extends e.b.a.a.a.l {
    public static final KProperty[] $$delegatedProperties;
    /**
     * Each model instance gets its own delegate, seeded with a new GiftItem.
     */
    public final ReadWriteProperty giftState = e.b.a.a.a.i.b(new GiftItem());

    public final GiftItem getGift() {
        // Depends on the static block below having filled the first slot of $$delegatedProperties.
        return (GiftItem) this.giftState.getValue(this, $$delegatedProperties[0]);
    }

    static {
        // Registers the property reference used as the key when the delegate is read.
        PropertyReference1Impl giftProperty = new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(GiftPanelModel.class), "gift", "getGift()Lcom/tencent/tmes/kuikly/page/GiftResult;");
        Reflection.property1(giftProperty);
        $$delegatedProperties = new KProperty[]{giftProperty};
    }
}
