/*
 * Styles the tip's background image: after g() and four zero arguments to a, it passes the asset
 * name "tmes_tips.png", resolved through e.b.a.a.a.d0.e_2.c.b, to e.b.a.a.a.i.a. It matches
 * GiftBgStyle apart from the asset.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TipsImageStyle extends Lambda implements Function1 {
    public static final TipsImageStyle INSTANCE = new TipsImageStyle();

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.m.e_2 image = (e.b.a.a.m.e_2) receiver;
        image.g();
        image.a(0.0F, 0.0F, 0.0F, 0.0F);
        e.b.a.a.a.i.a(image, e.b.a.a.a.d0.e_2.c.b("tmes_tips.png"), false, 2, null);
        return Unit.INSTANCE;
    }

    public TipsImageStyle() {
        super(1);
    }
}
