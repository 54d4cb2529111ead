/*
 * Styles the quantity text. It sets centered alignment, font weight, font size 8.5, a font family
 * and a TO_BOTTOM gradient, and then writes the gift's quantity followed by a unit suffix.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftCountTextStyle extends Lambda implements Function1 {
    public final GiftCountTextAdder owner;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.x attr = (e.b.a.a.m.x) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        // The e(-1.0F) call happens only when this flag on the receiver's e() result is set.
        // Otherwise that value is left as it is.
        if (((e.b.a.a.j.t) attr.e()).t_2.f_3) {
            attr.e(-1.0F);
        }

        attr.c("useDpFontSizeDim", Integer.valueOf(e.b.a.a.a.i.a(true)));
        attr.h(32.5F);
        attr.c("textAlign", "center");
        attr.c("fontWeight", "400");
        attr.c("fontSize", Float.valueOf(8.5F));
        attr.c("fontFamily", "HYYouYuan_85J");
        attr.a(e.b.a.a.a.q.TO_BOTTOM, new e.b.a.a.a.k(e.b.a.a.a.j.d.a(), 0.0F),
                new e.b.a.a.a.k(new e.b.a.a.a.j(4294963333L), 1.0F));
        // Walks adder, content builder, panel builder and root builder to reach the presenter. A
        // quantity of 3 produces "3 份".
        String text = GiftPanelPresenter.access$getModel(this.owner.owner.owner.rootBuilder.presenter).getGift().quantity + " 份";
        attr.c("text", text);
        return Unit.INSTANCE;
    }

    public GiftCountTextStyle(GiftCountTextAdder owner) {
        super(1);
        this.owner = owner;
    }
}
