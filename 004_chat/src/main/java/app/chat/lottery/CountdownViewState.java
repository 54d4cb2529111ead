/*
 * Observable state for the countdown and marquee views: three string properties, each backed by a
 * delegate from a.b.a.a.a.k.b that starts as an empty string, plus a static table of property
 * references passed with every getValue and setValue. Code such as MarqueeTextBinder and
 * CountdownTextStyle indexes that table directly.
 */
package app.chat.lottery;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class CountdownViewState extends a.b.a.a.a.m {
    /**
     * Index 0: marqueeText.
     */
    public final ReadWriteProperty marqueeText$delegate = a.b.a.a.a.k.b("");
    /**
     * Index 1: countDownText.
     */
    public final ReadWriteProperty countDownText$delegate = a.b.a.a.a.k.b("");
    /**
     * Index 2: panelStatus, the only property with a getter here.
     */
    public final ReadWriteProperty panelStatus$delegate = a.b.a.a.a.k.b("");

    public final String getPanelStatus() {
        return (String) panelStatus$delegate.getValue(this, $$delegatedProperties[2]);
    }

    public static final KProperty[] $$delegatedProperties;

    static {
        // Array order fixes the indices 0, 1 and 2 used across the package; reordering entries
        // breaks every caller that indexes $$delegatedProperties.
        MutablePropertyReference1Impl[] references = new MutablePropertyReference1Impl[]{
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(CountdownViewState.class), "marqueeText", "getMarqueeText()Ljava/lang/String;"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(CountdownViewState.class), "countDownText", "getCountDownText()Ljava/lang/String;"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(CountdownViewState.class), "panelStatus", "getPanelStatus()Ljava/lang/String;")
        };
        KProperty[] properties = new KProperty[references.length];
        for (int index = 0; index < references.length; index++) {
            // Each reference goes through Reflection.mutableProperty1 and is then stored at the
            // same index.
            Reflection.mutableProperty1(references[index]);
            properties[index] = references[index];
        }
        $$delegatedProperties = properties;
    }
}
