/*
 * Holds one gift's display values. GiftImageStyle and GiftNameStyle pass title as an image
 * argument, and text and content fill the tip's two text blocks. count feeds the main view's count
 * text, and the tipVisible flag starts false.
 */
package app.chat.lottery.gift;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class GiftData {
    public String title = "";
    public String text = "";
    public String content = "";
    /**
     * Holds the single property reference "tipVisible". Both setTipVisible and TipVisibilityStyle
     * pass it as the key when they use tipVisibleDelegate.
     */
    public static final KProperty[] $$delegatedProperties;
    public final ReadWriteProperty tipVisibleDelegate = e.b.a.a.a.i.b(Boolean.valueOf(false));
    public int count;

    static {
        KProperty[] properties = new KProperty[1];
        MutablePropertyReference1Impl tipVisibleProperty = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(GiftData.class), "tipVisible", "getTipVisible()Z");
        Reflection.mutableProperty1(tipVisibleProperty);
        properties[0] = tipVisibleProperty;
        $$delegatedProperties = properties;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTipVisible(boolean tipVisible) {
        this.tipVisibleDelegate.setValue(this, $$delegatedProperties[0], Boolean.valueOf(tipVisible));
    }
}
