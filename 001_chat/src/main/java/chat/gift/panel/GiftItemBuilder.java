/*
 * Builds one entry for a single name. It applies the shared GiftRowStyle to the container and then
 * adds a label through GiftLabelAdder, which later reads giftName.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftItemBuilder extends Lambda implements Function1 {
    /**
     * Holds the name for this entry only, set once in the constructor.
     */
    public final String giftName;

    @Override
    public Object invoke(Object o) {
        e.b.a.a.m.c container = (e.b.a.a.m.c) o;
        Intrinsics.checkParameterIsNotNull(container, "receiver$0");
        container.b(GiftRowStyle.INSTANCE);
        e.b.a.a.a.i.b(container, new GiftLabelAdder(this));
        return Unit.INSTANCE;
    }

    public GiftItemBuilder(String giftName) {
        super(1);
        this.giftName = giftName;
    }
}
