/*
 * Branch content for any lotteryType other than 0: adds one OtherTypeContainer to the condition
 * view through i.b, passing itself so that children can reach the page.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import kotlin.Unit;

public final class OtherTypeBranch extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LotteryContainerBody body;

    public OtherTypeBranch(LotteryContainerBody body) {
        super(1);
        this.body = body;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.c.c conditionView = (a.b.a.a.c.c) obj;
        i.b(conditionView, new OtherTypeContainer(this));
        return Unit.INSTANCE;
    }
}
