/*
 * Branch content used while lotteryType is 0: adds one TypeZeroContainer to the condition view
 * through i.b, passing itself so that nested lambdas can reach the page.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import kotlin.Unit;

public final class TypeZeroBranch extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LotteryContainerBody body;

    public TypeZeroBranch(LotteryContainerBody body) {
        super(1);
        this.body = body;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.c.c conditionView = (a.b.a.a.c.c) obj;
        i.b(conditionView, new TypeZeroContainer(this));
        return Unit.INSTANCE;
    }
}
