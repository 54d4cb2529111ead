/*
 * Shared singleton lambda that ButtonsLayer adds after the countdown item. It styles its a0
 * receiver with OpenPrizeTitleStyle, which sets the fixed title text.
 */
package app.chat.lottery.panel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PrizeTitle extends Lambda implements Function1 {
    public static final PrizeTitle INSTANCE = new PrizeTitle();

    @Override
    public Object invoke(Object o) {
        e.b.a.a.a.p receiver = (e.b.a.a.m.a0) o;
        if (receiver == null) {
            Intrinsics.checkParameterIsNotNull(null, "receiver$0");
            throw null;
        }
        receiver.b(OpenPrizeTitleStyle.INSTANCE);
        return Unit.INSTANCE;
    }

    public PrizeTitle() {
        super(1);
    }
}
