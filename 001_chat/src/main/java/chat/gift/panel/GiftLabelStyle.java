/*
 * Styles one name label. It passes true, width 70, a single line through "numberOfLines", 10, a
 * named font, the gift name and a text color.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftLabelStyle extends Lambda implements Function1 {
    public final GiftLabelAdder owner;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.x attr = (e.b.a.a.m.x) o;
        Intrinsics.checkParameterIsNotNull(attr, "receiver$0");
        attr.b(true);
        attr.h(70.0F);
        attr.c("numberOfLines", Integer.valueOf(1));
        attr.i(10.0F);
        attr.j();
        attr.a("FZLANTY_ZHONGCUJW--GB1-0");
        // The name comes from the GiftItemBuilder two owner links up, so each label shows the name
        // it was created for.
        attr.b(this.owner.owner.giftName);
        // The color is sent as the string from toString on the e.b.a.a.a.j object, not as the
        // object itself.
        attr.c("color", new e.b.a.a.a.j(4282268737L).toString());
        return Unit.INSTANCE;
    }

    public GiftLabelStyle(GiftLabelAdder owner) {
        super(1);
        this.owner = owner;
    }
}
