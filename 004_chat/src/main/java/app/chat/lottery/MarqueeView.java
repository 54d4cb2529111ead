/*
 * Builds the marquee badge as a compose view. C() supplies MarqueeViewBinder, which styles the
 * box, attaches the click binder, draws the background and adds the text box through
 * MarqueeContentBinder. e() and f() create the CountdownViewState attr and the CountdownEvent,
 * which viewStateOf and eventOf cast back for the binders. The view's mutable state is three
 * delegated properties, read and written by fixed slots in $$delegatedProperties.
 */
package app.chat.lottery;

import app.chat.base.BaseComponentView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

/**
 * The marquee badge: the marquee background in a 118x44 box, and the lottery's marquee text scrolling in a
 * clipped box beside it. Its attr is CountdownViewState (marqueeText) and its event CountdownEvent, whose
 * handler a click runs. Slots of $$delegatedProperties: 0 toggled, 1 firstRound, 2 textWidth.
 */
public final class MarqueeView extends BaseComponentView {
    /**
     * The order of these delegates must match the slots in $$delegatedProperties: 0, 1 and 2.
     */
    public final ReadWriteProperty toggled$delegate = a.b.a.a.a.k.b(false);
    public final ReadWriteProperty firstRound$delegate = a.b.a.a.a.k.b(true);
    public final ReadWriteProperty textWidth$delegate = a.b.a.a.a.k.b(0.0f);

    public static final KProperty[] $$delegatedProperties;

    static {
        // The names and JVM getter signatures (Z for boolean, F for float) describe the properties
        // to Kotlin reflection. Their order fixes the slot each getter and setter passes.
        MutablePropertyReference1Impl[] references = new MutablePropertyReference1Impl[]{
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(MarqueeView.class), "toggled", "getToggled()Z"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(MarqueeView.class), "firstRound", "getFirstRound()Z"),
                new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(MarqueeView.class), "textWidth", "getTextWidth()F")
        };
        KProperty[] properties = new KProperty[references.length];
        for (int index = 0; index < references.length; index++) {
            // Each reference passes through Reflection.mutableProperty1 and is then stored at the
            // same index, which keeps the slot order.
            Reflection.mutableProperty1(references[index]);
            properties[index] = references[index];
        }
        $$delegatedProperties = properties;
    }

    @Override
    public Function1<a.b.a.a.a.e0<?, ?>, Unit> C() {
        return new MarqueeViewBinder();
    }

    @Override
    public a.b.a.a.a.i e() {
        return new CountdownViewState();
    }

    @Override
    public a.b.a.a.a.h0.e f() {
        return new CountdownEvent();
    }

    /**
     * Writes through the delegate using slot 0. Passing another property's slot would mix up the
     * reflection metadata.
     */
    public final void setToggled(boolean value) {
        toggled$delegate.setValue(this, $$delegatedProperties[0], value);
    }

    public final void setFirstRound(boolean value) {
        firstRound$delegate.setValue(this, $$delegatedProperties[1], value);
    }

    /**
     * Casts the inherited attr to CountdownViewState, the type that e() creates; the
     * CountdownViewState holds the marquee text.
     */
    public static final CountdownViewState viewStateOf(MarqueeView view) {
        return (CountdownViewState) view.i();
    }

    /**
     * Casts to CountdownEvent, the type that f() creates; the click handler set on it is what a
     * click runs.
     */
    public static final CountdownEvent eventOf(MarqueeView view) {
        return (CountdownEvent) view.j();
    }

    /**
     * Unboxes the value in slot 0. The static form lets the binder classes read it through the
     * view they hold.
     */
    public static final boolean isToggled(MarqueeView view) {
        return (Boolean) view.toggled$delegate.getValue(view, $$delegatedProperties[0]);
    }

    public static final boolean isFirstRound(MarqueeView view) {
        return (Boolean) view.firstRound$delegate.getValue(view, $$delegatedProperties[1]);
    }

    /**
     * Slot 2 holds a Float, so the cast unboxes it to float.
     */
    public static final float textWidthOf(MarqueeView view) {
        return (Float) view.textWidth$delegate.getValue(view, $$delegatedProperties[2]);
    }

    /**
     * 跑马灯视图内容：尺寸、点击、背景和滚动文字
     */
    public final class MarqueeViewBinder extends Lambda implements Function1 {
        /**
         * super(1) marks this as a Kotlin lambda of one argument, the container.
         */
        public MarqueeViewBinder() {
            super(1);
        }

        public MarqueeView getOuter() {
            return MarqueeView.this;
        }

        /**
         * The steps run in order: box style, click binder, background, then the clipped text box
         * as the last child.
         */
        @Override
        public Object invoke(Object obj) {
            a.b.a.a.a.e0 container = (a.b.a.a.a.e0) obj;
            container.b(TipBoxStyle.INSTANCE);
            container.a(new TipClickBinder(this));
            a.b.a.a.a.k.a(container, MarqueeBackgroundBinder.INSTANCE);
            container.a(new a.b.a.a.m.c(), new MarqueeContentBinder(this));
            return Unit.INSTANCE;
        }
    }
}
