/*
 * Lottery panel that PanelStateRouter creates for the accept_lottery_panel, lotterying_panel and
 * lotteryed_panel statuses. e() supplies a new CountdownViewState and f() a new n. C() returns
 * LotteryPanelRouteHandler, which applies GiftPanelReporting and PanelInitializer and then
 * attaches LotteryAnimationSetup and LotteryImageBinder.
 */
package app.chat.lottery;

import a.b.a.a.i.b.a.c;
import app.chat.base.BaseLotteryPage;
import app.chat.core.ChatLogger;
import app.chat.core.LogLevel;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 抽奖面板
 */
public final class LotteryEntryPage extends BaseLotteryPage {

    /**
     * Static accessor that LotteryImageStyler uses to read the panel status.
     */
    public static final CountdownViewState getViewState(LotteryEntryPage page) {
        return (CountdownViewState) page.i();
    }

    @Override
    public Function1<a.b.a.a.a.e0<?, ?>, Unit> C() {
        return new LotteryPanelRouteHandler();
    }

    @Override
    public void D() {
        super.D();
    }

    @Override
    public a.b.a.a.a.i e() {
        return new CountdownViewState();
    }

    @Override
    public a.b.a.a.a.h0.e f() {
        return new a.b.a.a.a.n();
    }

    public final class LotteryPanelRouteHandler extends Lambda implements Function1 {
        public final LotteryEntryPage page = LotteryEntryPage.this;

        @Override
        public Object invoke(Object o) {
            a.b.a.a.a.e0 view = (a.b.a.a.a.e0) o;
            view.b(GiftPanelReporting.INSTANCE);
            view.a(PanelInitializer.INSTANCE);
            a.b.a.a.a.k.a(view, LotteryAnimationSetup.INSTANCE);
            // The image binder receives this handler so that its styler can reach the page.
            a.b.a.a.a.k.a(view, new LotteryImageBinder(this));
            return Unit.INSTANCE;
        }

        public LotteryPanelRouteHandler() {
            super(1);
        }
    }

    /**
     * Only logs the incoming data at INFO level.
     */
    @Override
    public void a(c data) {
        String content = "data：" + data;
        ChatLogger.instance.log("GalmeVioOpenView", LogLevel.INFO, content);
    }

    @Override
    public void F() {
    }
}
