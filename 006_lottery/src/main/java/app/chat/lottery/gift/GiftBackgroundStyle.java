/*
 * Stateless style that the main gift view's builder passes to b before adding its children. It
 * passes the fixed pair 93 and 106 to the receiver's a, and the single INSTANCE is reused.
 */
package app.chat.lottery.gift;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class GiftBackgroundStyle extends Lambda implements Function1 {
    public static final GiftBackgroundStyle INSTANCE = new GiftBackgroundStyle();

    @Override
    public Object invoke(Object receiver) {
        e.b.a.a.a.g style = (e.b.a.a.a.o) receiver;
        style.a(93.0F, 106.0F);
        return Unit.INSTANCE;
    }

    public GiftBackgroundStyle() {
        super(1);
    }
}
