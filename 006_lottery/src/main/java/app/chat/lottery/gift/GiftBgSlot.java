/*
 * Stateless slot for the main gift view's background image. The shared INSTANCE passes
 * GiftBgStyle.INSTANCE to the receiver's b.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftBgSlot extends Lambda implements Function1 {
    public static final GiftBgSlot INSTANCE = new GiftBgSlot();

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.p image = (e.b.a.a.m.g) receiver;
        image.b(GiftBgStyle.INSTANCE);
        return Unit.INSTANCE;
    }

    public GiftBgSlot() {
        super(1);
    }
}
