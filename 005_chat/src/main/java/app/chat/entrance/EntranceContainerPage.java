/*
 * Style for the type 0 container: passes 812 and 375 to overlayScope.a, then calls h() and g();
 * LotteryFrameStyle makes the same calls for the other types.
 */
package app.chat.entrance;

import kotlin.Unit;

public final class EntranceContainerPage extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public static final EntranceContainerPage INSTANCE = new EntranceContainerPage();

    public EntranceContainerPage() {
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
