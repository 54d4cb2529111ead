/*
 * Styles the main gift view's background image: after g() and four zero arguments to a, it passes
 * the asset name "tmes_gift_bg.png", resolved through e.b.a.a.a.d0.e_2.c.b, to e.b.a.a.a.i.a.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftBgStyle extends Lambda implements Function1 {
    public static final GiftBgStyle INSTANCE = new GiftBgStyle();

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
        image.g();
        image.a(0.0F, 0.0F, 0.0F, 0.0F);
        e.b.a.a.a.i.a(image, e.b.a.a.a.d0.e_2.c.b("tmes_gift_bg.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public GiftBgStyle() {
        super(1);
    }
}
