/*
 * Stateless slot for the tip's background image. The shared INSTANCE passes the shared
 * TipsImageStyle to the receiver's b, so it captures no per-view state.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftBackgroundSlot extends Lambda implements Function1 {
    public static final GiftBackgroundSlot INSTANCE = new GiftBackgroundSlot();

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.p image = (e.b.a.a.m.g) receiver;
        image.b(TipsImageStyle.INSTANCE);
        return Unit.INSTANCE;
    }

    public GiftBackgroundSlot() {
        super(1);
    }
}
