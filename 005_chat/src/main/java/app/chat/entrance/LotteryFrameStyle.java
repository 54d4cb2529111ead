/*
 * Style for the other-type container, with the same calls as EntranceContainerPage: 812 and 375 go
 * to overlayScope.a, then h() and g() are called.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class LotteryFrameStyle extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final LotteryFrameStyle INSTANCE = new LotteryFrameStyle();

    public LotteryFrameStyle() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.a_2 overlayScope = (a.b.a.a.m.a_2) obj;
        overlayScope.a(812.0f, 375.0f);
        overlayScope.h();
        overlayScope.g();
        return Unit.INSTANCE;
    }
}
