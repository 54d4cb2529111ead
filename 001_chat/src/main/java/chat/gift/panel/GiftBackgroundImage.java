/*
 * Stateless style block that GiftBackgroundAppender passes to a view. On an e.b.a.a.m.e_2 receiver
 * it calls h and g with no arguments and then attaches the gift background image. Unlike the top
 * and bottom styles it sets no numeric values.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftBackgroundImage extends Lambda implements Function1 {
    public static final GiftBackgroundImage INSTANCE = new GiftBackgroundImage();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.e_2 attr = (e.b.a.a.m.e_2) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        attr.h();
        attr.g();
        e.b.a.a.a.i.a(attr, e.b.a.a.a.d0.e_2.c.b("tmes_gift_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public GiftBackgroundImage() {
        super(1);
    }
}
