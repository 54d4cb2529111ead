/*
 * Countdown component built on BaseComponentView. C supplies a LotteryViewBinder that adds
 * ChatIconSizer, a ChatEntranceHandler, the countdown background and the countdown text, while e
 * and f create the CountdownViewState and CountdownEvent. The static getModel and getEvent cast
 * the values of i and j back to those types. The inner binder exposes the outer view so that
 * nested styles such as CountdownTextStyle can reach the model.
 */
package app.chat.lottery;

import app.chat.base.BaseComponentView;
import app.chat.logging.LogLevel;
import app.chat.logging.LogPrinter;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GalmeVioCountDownView extends BaseComponentView {

    /**
     * 构建视图内容。
     */
    @Override
    public Function1<a.b.a.a.a.e0<?, ?>, Unit> C() {
        // Each call returns a new binder, and its getOuter ties it to this view instance.
        return new LotteryViewBinder();
    }

    /**
     * 视图内容构建器，持有外部视图的引用。
     */
    public final class LotteryViewBinder extends Lambda implements Function1 {

        public LotteryViewBinder() {
            super(1);
        }

        public GalmeVioCountDownView getOuter() {
            return GalmeVioCountDownView.this;
        }

        @Override
        public Object invoke(Object obj) {
            ((a.b.a.a.a.e0) obj).b(ChatIconSizer.INSTANCE);
            ((a.b.a.a.a.e0) obj).a(new ChatEntranceHandler(this));
            // The background builder is a shared singleton, while the text builder gets this
            // binder as its owner so that it can reach the model.
            a.b.a.a.a.k.a((a.b.a.a.a.e0) obj, CountdownBackgroundBinder.INSTANCE);
            a.b.a.a.a.k.b((a.b.a.a.a.e0) obj, new CountdownTextBinder(this));
            return Unit.INSTANCE;
        }
    }

    /**
     * 接收数据并输出日志
     *
     * @param data 收到的数据
     */
    @Override
    public void a(a.b.a.a.i.b.a.c data) {
        // Non-null data is logged at INFO level under this class's tag; null makes the Kotlin
        // intrinsic throw.
        if (data != null) {
            LogLevel level = LogLevel.INFO;
            LogPrinter.INSTANCE.log("GalmeVioCountDownView", level, "data：" + data);
        } else {
            Intrinsics.checkParameterIsNotNull(null, "data");
            throw null;
        }
    }

    @Override
    public void D() {
        super.D();
    }

    @Override
    public void F() {

    }

    /**
     * 创建数据源
     */
    @Override
    public a.b.a.a.a.i e() {
        // Each call returns a fresh CountdownViewState with all three strings empty.
        return new CountdownViewState();
    }

    /**
     * 创建模型
     */
    @Override
    public a.b.a.a.a.h0.e f() {
        return new CountdownEvent();
    }

    /**
     * 获取视图的数据源
     */
    public static final CountdownViewState getModel(GalmeVioCountDownView galmeVioCountDownView) {
        // The cast succeeds only when i() returns a CountdownViewState; any other type throws
        // ClassCastException.
        return (CountdownViewState) galmeVioCountDownView.i();
    }

    /**
     * 获取视图的事件对象
     */
    public static final CountdownEvent getEvent(GalmeVioCountDownView galmeVioCountDownView) {
        // Same rule as getModel: j() must return a CountdownEvent, or the cast throws.
        return (CountdownEvent) galmeVioCountDownView.j();
    }
}
