/*
 * Two-argument block taking a builder and a name. It accepts one name string, matching the
 * elements GiftListProvider returns, and adds a GiftItemBuilder for that name. It rejects a null
 * builder or name.
 */
package chat.gift.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GiftItemFactory extends Lambda implements Function2 {
    public static final GiftItemFactory INSTANCE = new GiftItemFactory();

    @Override
    public Object invoke(Object o, Object o1) {
        e.b.a.a.c.b builder = (e.b.a.a.c.b) o;
        String name = (String) o1;
        Intrinsics.checkParameterIsNotNull(builder, "receiver$0");
        Intrinsics.checkParameterIsNotNull(name, "name");
        e.b.a.a.a.i.c(builder, new GiftItemBuilder(name));
        return Unit.INSTANCE;
    }

    public GiftItemFactory() {
        super(2);
    }
}
