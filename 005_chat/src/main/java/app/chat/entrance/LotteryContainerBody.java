/*
 * Builds the page's root container: ChatSwitchCondition goes to container.b and a
 * ContainerEventSetup to container.a, then two a.b.a.a.c.c entries choose between the layouts.
 */
package app.chat.entrance;

import a.b.a.a.c.a_2;
import a.b.a.a.c.d;
import a.b.a.a.c.e;
import a.b.a.a.c.f;
import kotlin.Unit;

public final class LotteryContainerBody extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final LotteryContainerSetup setup;

    public LotteryContainerBody(LotteryContainerSetup setup) {
        super(1);
        this.setup = setup;
    }

    @Override
    public Object invoke(Object obj) {
        a.b.a.a.m.c container = (a.b.a.a.m.c) obj;
        container.b(ChatSwitchCondition.INSTANCE);
        container.a(new ContainerEventSetup(this));
        // Type 0 shows the background with the icon only, every other type also gets the button row
        LotteryTypeZeroCondition condition = new LotteryTypeZeroCondition(this);
        TypeZeroBranch typeZeroBranch = new TypeZeroBranch(this);
        // The condition lambda reads lotteryType when it is invoked, so the branch follows
        // lotteryType as it is at that moment.
        container.a(new a.b.a.a.c.c(a_2.VIF, condition, typeZeroBranch), f.b_3);
        OtherTypeBranch otherTypeBranch = new OtherTypeBranch(this);
        // The VELSE entry, with e.b in place of a condition, is added after the VIF entry.
        container.a(new a.b.a.a.c.c(a_2.VELSE, e.b, otherTypeBranch), d.b_3);
        return Unit.INSTANCE;
    }
}
