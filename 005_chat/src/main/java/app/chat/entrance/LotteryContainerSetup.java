/*
 * Returned by GalmeVioPage.body(): adds one LotteryContainerBody to the receiver through i.b and
 * keeps the page, so nested lambdas can reach it as setup.$page.
 */
package app.chat.entrance;

import a.b.a.a.a.i;
import kotlin.Unit;

public final class LotteryContainerSetup extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final GalmeVioPage $page;

    public LotteryContainerSetup(GalmeVioPage galmeVioPage) {
        super(1);
        this.$page = galmeVioPage;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.a.x receiver = (a.b.a.a.a.x) obj;
        i.b(receiver, new LotteryContainerBody(this));
        return Unit.INSTANCE;
    }
}
