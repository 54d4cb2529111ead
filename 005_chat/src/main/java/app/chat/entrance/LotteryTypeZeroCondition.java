/*
 * Condition for the VIF branch: returns true only while the page's lotteryType is 0, read again on
 * each invocation.
 */
package app.chat.entrance;

public final class LotteryTypeZeroCondition extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public final LotteryContainerBody body;

    public LotteryTypeZeroCondition(LotteryContainerBody body) {
        super(0);
        this.body = body;
    }

    @Override
    public Object invoke() {
        return GalmeVioPage.access$getLotteryType$p(body.setup.$page) == 0;
    }
}
